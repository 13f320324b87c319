/*
 * Handles the dialog for a refused ride request: on a button press it logs the refusal URL, shows
 * the map screen's loader unless a ride is under way, and opens the URL in a browser only when it
 * is non-empty.
 */
package via.rider.activities;

import android.content.DialogInterface;
import android.text.TextUtils;

import via.rider.frontend.error.RideRequestRefused;
import via.rider.util.ActivityUtils;

class RefusedRideClickListener implements DialogInterface.OnClickListener {
    final MapActivity mapActivity;
    final RideRequestRefused refusal;

    RefusedRideClickListener(MapActivity mapActivity, RideRequestRefused refusal) {
        this.mapActivity = mapActivity;
        this.refusal = refusal;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        MapActivity.logger6.debug2(new StringBuilder("FTTG: url = ").append(refusal.getUrl())
                .toString());
        if (!mapActivity.isDuringRide2()) {
            mapActivity.showLoader();
        }
        if (!TextUtils.isEmpty(refusal.getUrl())) {
            ActivityUtils.openBrowser(mapActivity, refusal.getUrl());
        }
    }
}
