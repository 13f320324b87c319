/*
 * Handles a dialog button on the map screen. It opens the buy-rides screen with no argument, then
 * sets the stored balance-goes-to-zero shown flag to false.
 */
package via.rider.activities;

import android.content.DialogInterface;

class MapBalanceDialogListener implements DialogInterface.OnClickListener {

    private final MapActivity activity;

    MapBalanceDialogListener(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startBuyRidesActivity(null);
        activity.rideCounterRepository.setBalanceGoesToZeroShown(false);
    }
}
