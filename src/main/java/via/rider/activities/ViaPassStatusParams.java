/*
 * String map for a ViaPass status change, holding the active subscription's title and "enable" or
 * "disable" from the flag; String.valueOf turns a null title into the text "null".
 */
package via.rider.activities;

import java.util.HashMap;

class ViaPassStatusParams extends HashMap<String, String> {
    final ViaPassActivity activity;

    final boolean enabled;

    ViaPassStatusParams(ViaPassActivity activity, boolean enabled) {
        this.activity = activity;
        this.enabled = enabled;
        put("viapass_name", String.valueOf(activity.activeSubscription.getTitle()));
        put("status".toLowerCase(), enabled ? "enable" : "disable");
    }
}
