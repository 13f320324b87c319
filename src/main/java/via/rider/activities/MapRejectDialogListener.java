/*
 * Dialog button handler that runs the wrapped callback's onConfirm, then sets the pickup address
 * title on the activity's pickup/dropoff controller back to the set-pickup-location string.
 */
package via.rider.activities;

import android.content.DialogInterface;

import tours.tpmr.R;

class MapRejectDialogListener implements DialogInterface.OnClickListener {

    final MapActivity activity;
    final MapActivity.ActionCallback2 callback;

    MapRejectDialogListener(MapActivity activity, MapActivity.ActionCallback2 callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        callback.onConfirm();
        activity.getPickupDropoffController().setPickupAddressTitle(R.string.set_pickup_location_title);
    }
}
