package via.rider.activities;

import java.util.HashMap;

import via.rider.frontend.entity.payment.UserPaymentMethod;

/**
 * Analytics properties for an added payment method; origin is always "signup".
 */
class PaymentMethodAnalyticsMap extends HashMap<String, String> {

    private final AddPaymentMethodActivity activity;
    private final UserPaymentMethod paymentMethod;

    PaymentMethodAnalyticsMap(AddPaymentMethodActivity activity, UserPaymentMethod paymentMethod) {
        this.activity = activity;
        this.paymentMethod = paymentMethod;
        put("pm_type", paymentMethod.getPaymentMethodType().getServerName());
        put("origin", "signup");
        put("displayname", paymentMethod.getName());
    }
}
