/*
 * Logs through PaymentMethodManager whether the given payment method can be added, then passes
 * that same method on downstream unchanged.
 */
package via.rider.controllers;

import io.reactivex.functions.Function;

import via.rider.frontend.entity.payment.PaymentMethod;

public final class PaymentMethodsApplyFunction implements Function {
    private final PaymentMethod paymentMethod;

    public PaymentMethodsApplyFunction(PaymentMethod paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    @Override
    public final Object apply(Object connected) throws Exception {
        // The incoming value must be a Boolean, or the cast fails.
        PaymentMethodManager.logCanAddPaymentMethod(paymentMethod, (Boolean) connected);
        return paymentMethod;
    }
}
