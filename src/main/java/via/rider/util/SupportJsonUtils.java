/*
 * Builds JSON payloads for support features: a contact-support action object carrying the item's
 * title as its query, and a string that maps passenger type titles to their current counts.
 */
package via.rider.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import via.rider.frontend.profile.PassengerTypeOption;
import via.rider.frontend.entity.support.SupportAction;

public class SupportJsonUtils {

    private static final String JSON_ACTION_KEY = "action";

    private static final String JSON_CONTACT_ACTION_VALUE = "CONTACT_SUPPORT";

    private static final String JSON_QUERY_KEY = "query";

    @NonNull
    public static final JSONObject buildContactSupportJson(@NonNull SupportAction action) {
        JSONObject result;

        try {
            result = new JSONObject().put(JSON_ACTION_KEY, JSON_CONTACT_ACTION_VALUE)
                    .put(JSON_QUERY_KEY, action.getItemTitle());
        } catch (JSONException e) {
            // On a JSON error an empty object is returned, so the result is never null.
            result = new JSONObject();
        }

        return result;
    }

    @NonNull
    public static String buildPassengerCountsJson(@Nullable List<PassengerTypeOption> passengerTypes) {
        // A null or empty list yields the empty string rather than "{}".
        if (!CollectionUtils.isEmpty(passengerTypes)) {
            final JSONObject passengerCountsJson = new JSONObject();
            try {
                for (PassengerTypeOption passengerType : passengerTypes) {
                    // Titles are the keys, so two types with the same title keep only the later
                    // count.
                    passengerCountsJson.put(passengerType.getTitle(), passengerType.getCurrentPassengersCount());
                }

                return passengerCountsJson.toString();

            } catch (JSONException e) {
                // do nothing... continue with empty string
            }
        }
        // Also reached after a JSONException, which discards any counts already added.
        return "";
    }

}
