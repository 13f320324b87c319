/*
 * Single-entry analytics map holding the unread notification count as a string under
 * unread_notifications_ctr.
 */
package via.rider.activities;

import java.util.HashMap;

class UnreadNotificationsParams extends HashMap<String, String> {

    final MapActivity activity;
    final int count;

    UnreadNotificationsParams(MapActivity activity, int count) {
        this.activity = activity;
        this.count = count;

        put("unread_notifications_ctr", String.valueOf(count));
    }
}
