/*
 * Receives each row tap of an AvailablePaymentMethodsView with the tapped method; that view always
 * passes isValid as true.
 */
package via.rider.components.payment.addpaymentmethod;

import androidx.annotation.NonNull;

import via.rider.frontend.entity.payment.PaymentMethod;

/**
 * Hears the payment method the rider picks in an AvailablePaymentMethodsView.
 */
public interface PaymentMethodSelectionListener {
    void onPaymentMethodSelected(@NonNull PaymentMethod paymentMethod, boolean isValid);
}
