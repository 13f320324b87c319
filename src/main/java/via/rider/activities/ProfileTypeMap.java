/*
 * Parameter map preset with "profile_type" set to "Business", holding a reference to the
 * payment-method activity.
 */
package via.rider.activities;

import java.util.HashMap;

class ProfileTypeMap extends HashMap<String, String> {
    final ChangePaymentMethodActivity activity;

    ProfileTypeMap(ChangePaymentMethodActivity changePaymentMethodActivity) {
        this.activity = changePaymentMethodActivity;
        put("profile_type", "Business");
    }
}
