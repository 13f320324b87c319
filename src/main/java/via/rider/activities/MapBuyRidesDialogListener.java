/*
 * Handles a dialog button on the map screen by opening the buy-rides screen. It passes null and
 * ignores which button was pressed.
 */
package via.rider.activities;

import android.content.DialogInterface;

class MapBuyRidesDialogListener implements DialogInterface.OnClickListener {

    private final MapActivity activity;

    MapBuyRidesDialogListener(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startBuyRidesActivity(null);
    }
}
