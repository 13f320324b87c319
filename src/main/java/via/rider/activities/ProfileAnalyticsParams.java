/*
 * An analytics parameter map for the payment-methods screen that records where the screen was
 * opened from and the type of the active profile.
 */
package via.rider.activities;

import android.text.TextUtils;

import java.util.HashMap;

import via.rider.frontend.entity.persona.Persona;

class ProfileAnalyticsParams extends HashMap<String, String> {
    final BasePaymentMethodsActivity activity;

    ProfileAnalyticsParams(BasePaymentMethodsActivity activity) {
        this.activity = activity;
        // A null or empty fromScreen is recorded as "N/A".
        put("access_from_screen", TextUtils.isEmpty(activity.fromScreen) ? "N/A" : activity.fromScreen);
        Persona persona = activity.persona;
        // With no persona the key is still written, with a null value.
        put("profile_type", persona != null ? persona.getPersonaType().name() : null);
    }
}
