/*
 * Dialog click listener that, for any button, resets the repository's balance-goes-to-zero-shown
 * flag to false.
 */
package via.rider.activities;

import android.content.DialogInterface;

class MapBalanceDialogListener2 implements DialogInterface.OnClickListener {
    final MapActivity activity;
    MapBalanceDialogListener2(MapActivity activity){
        this.activity=activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.rideCounterRepository.setBalanceGoesToZeroShown(false);
    }
}
