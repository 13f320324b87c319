/*
 * Builds analytics properties for the payment methods screen: whether a promo code is shown, the
 * billing type and the methods shown.
 */
package via.rider.activities;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;

class PaymentMethodsAnalyticsMap extends HashMap<String, String> {

    private final AddPaymentMethodActivity activity;
    private final List shownMethods;

    PaymentMethodsAnalyticsMap(AddPaymentMethodActivity activity, List shownMethods) {
        this.activity = activity;
        this.shownMethods = shownMethods;
        this.put("is_promocode_shown", activity.promoCodeEnabled ? "yes" : "no");
        // The billing type is sent as its enum ordinal, so the third constant gives "2".
        this.put("billing_type", String.valueOf(activity.accountInfo.getBillingType().ordinal()));
        // The toString of each element is joined with ", ", so two methods A and B give "A, B".
        this.put("shown_payment_methods", TextUtils.join(", ", shownMethods));
    }
}
