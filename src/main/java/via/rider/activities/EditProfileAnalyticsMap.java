/*
 * Analytics parameter map for profile edits whose constructor adds one entry marking the profile
 * type as Business.
 */
package via.rider.activities;

import java.util.HashMap;

class EditProfileAnalyticsMap extends HashMap<String, String> {

    final EditProfileActivity activity;

    EditProfileAnalyticsMap(EditProfileActivity activity) {
        this.activity = activity;
        put("profile_type", "Business");
    }
}
