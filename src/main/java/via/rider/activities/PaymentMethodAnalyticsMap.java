/*
 * Builds analytics properties for a payment method added during sign-up: its server type name, its
 * display name and its origin.
 */
package via.rider.activities;

import java.util.HashMap;

import via.rider.frontend.entity.payment.PaymentMethod;

class PaymentMethodAnalyticsMap extends HashMap<String, String> {

    private final AddPaymentMethodActivity activity;
    private final PaymentMethod paymentMethod;

    PaymentMethodAnalyticsMap(AddPaymentMethodActivity activity, PaymentMethod paymentMethod) {
        this.activity = activity;
        this.paymentMethod = paymentMethod;
        put("pm_type", paymentMethod.getPaymentMethodType().getServerName());
        // The origin is the fixed value signup, whatever the method is.
        put("origin", "signup");
        put("displayname", paymentMethod.getName());
    }
}
