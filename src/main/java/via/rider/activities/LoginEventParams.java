/*
 * Builds the analytics parameters of an automatic login; source is "kiosk" in kiosk mode and the
 * literal text "NULL" otherwise.
 */
package via.rider.activities;

import java.util.HashMap;

import via.rider.config2.AppConfig;
import via.rider.model.EntryMethod;

class LoginEventParams extends HashMap<String, String> {
    final AbstractHomeActivity activity;
    LoginEventParams(AbstractHomeActivity activity2) {
        activity = activity2;
        put("login_type", EntryMethod.AUTO.getValue());
        put("source", AppConfig.KioskConfig.isKioskModeEnabled() ? "kiosk" : "NULL");
    }
}
