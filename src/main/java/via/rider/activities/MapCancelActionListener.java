/*
 * Confirm and decline callback for cancelling an accepted proposal. Confirm passes the
 * cancellation to the activity; decline hides progress and clears the booking-in-progress flag.
 */
package via.rider.activities;

import via.rider.util.DialogUtils;
import via.rider.util.NetworkUtils;

class MapCancelActionListener implements MapActivity.ActionCallback2 {

    final MapActivity activity;

    MapCancelActionListener(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.onCancelAcceptedProposal(null);
    }

    @Override
    public void onDecline() {
        activity.hideProgressLayout();
        // Offline, it shows an alert and returns early, so bookingInProgress keeps its value.
        if (!NetworkUtils.isNetworkConnected(activity)) {
            DialogUtils.showAlert(activity);
            return;
        }
        activity.bookingInProgress = false;
    }
}
