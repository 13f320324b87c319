/*
 * Builds an analytics property map for a live support sheet callback, with the single entry type
 * set to user_close.
 */
package via.rider.activities;

import java.util.HashMap;

class UserCloseAnalyticsMap extends HashMap<String, String> {

    private final LiveSupportSheetCallback owner;

    UserCloseAnalyticsMap(LiveSupportSheetCallback owner) {
        this.owner = owner;
        put("type", "user_close");
    }
}
