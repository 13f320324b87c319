/*
 * Prefilled string map whose single entry marks the profile type as Business; the activity is kept
 * as a field.
 */
package via.rider.activities;

import java.util.HashMap;

class AddProfileBusinessTrackingParams extends HashMap<String, String> {
    final AddProfileActivity activity;
    AddProfileBusinessTrackingParams(AddProfileActivity activity){
        this.activity=activity;

        this.put("profile_type", "Business");
    }
}
