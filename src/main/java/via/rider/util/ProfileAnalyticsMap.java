package via.rider.util;

import java.util.HashMap;

/**
 * Stores all values used in analytics events which involve a business profile.
 */
final class ProfileAnalyticsMap extends HashMap<String, String> {

    final boolean isAccountScreen;

    /**
     * True records "Account" as the access screen, false records "Billing".
     */
    ProfileAnalyticsMap(final boolean accountScreen) {
        isAccountScreen = accountScreen;
        put("profile_type", "Business");
        put("access_from_screen", isAccountScreen ? "Account" : "Billing");
    }
}
