/*
 * Builds a string map preset with profile_type set to Business for the given profile activity.
 */
package via.rider.activities;

import java.util.HashMap;

class AddProfileBusinessParams extends HashMap<String, String> {
    final AddProfileActivity activity;
    AddProfileBusinessParams(AddProfileActivity activity){
        this.activity=activity;

        this.put("profile_type", "Business");
    }
}
