/*
 * Builds a string map of analytics attributes for the boarding pass dialog. The auto-popup flag is
 * always stored as "True" or "False", and the boarding code and van id are added only when the
 * dialog has a ride or a van.
 */
package via.rider.dialogs;

import java.util.HashMap;

class AnalyticsParams extends HashMap<String, String> {

    final BoardingPassDialog dialog;

    final boolean isAutoPopup;

    AnalyticsParams(BoardingPassDialog dialog, boolean isAutoPopup) {
        this.dialog = dialog;
        this.isAutoPopup = isAutoPopup;
        put("is_auto_popup ", isAutoPopup ? "True" : "False");
        if (dialog.ride != null) {
            put("pickup_id", dialog.ride.getBoardingCode());
        }
        if (dialog.van != null) {
            put("van_unique_id", String.valueOf(dialog.van.getVanId()));
        }
    }
}
