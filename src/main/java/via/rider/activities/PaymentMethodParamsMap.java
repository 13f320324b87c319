/*
 * Analytics parameters for a payment method on the billing screen: its server type name, a fixed
 * Billing origin, its display name and the given profile types.
 */
package via.rider.activities;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;

import via.rider.frontend.entity.payment.PaymentMethodDetails;

class PaymentMethodParamsMap extends HashMap<String, String> {

    final BasePaymentMethodsActivity activity;
    final PaymentMethodDetails paymentMethod;
    final List profileTypes;

    PaymentMethodParamsMap(BasePaymentMethodsActivity activity, PaymentMethodDetails paymentMethod, List profileTypes) {
        this.activity = activity;
        this.paymentMethod = paymentMethod;
        this.profileTypes = profileTypes;
        put("pm_type", paymentMethod.getPaymentMethod().getServerName());
        put("origin", "Billing");
        put("displayname", paymentMethod.getName());
        // Profile types are joined with comma and space, e.g. [Personal, Business] becomes
        // "Personal, Business"; an empty list gives an empty string.
        put("profile_type", TextUtils.join(", ", profileTypes));
    }
}
