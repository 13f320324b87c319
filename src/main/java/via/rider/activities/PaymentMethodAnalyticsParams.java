/*
 * An analytics parameter map for one payment method, filled in when it is built with the method's
 * server type name, a fixed "Billing" origin, its display name and the screen it was reached from.
 */
package via.rider.activities;

import android.text.TextUtils;

import java.util.HashMap;

import via.rider.frontend.entity.payment.PaymentMethod;

class PaymentMethodAnalyticsParams extends HashMap<String, String> {
    final EditPaymentMethodsActivity activity;
    final PaymentMethod paymentMethod;

    PaymentMethodAnalyticsParams(EditPaymentMethodsActivity activity, PaymentMethod paymentMethod) {
        this.activity = activity;
        this.paymentMethod = paymentMethod;
        put("pm_type", paymentMethod.getPaymentMethodType().getServerName());
        put("origin", "Billing");
        put("displayname", paymentMethod.getName());
        // A null or empty accessFromScreen is recorded as "Billing".
        put("access_from_screen", TextUtils.isEmpty(activity.accessFromScreen) ? "Billing" : activity.accessFromScreen);
    }
}
