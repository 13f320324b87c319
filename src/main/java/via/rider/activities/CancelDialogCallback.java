/*
 * Taxi-info dialog listener that, when the rider taps Got it, dismisses the map screen's proposal
 * dialog.
 */
package via.rider.activities;

import via.rider.dialogs.TaxiInfoDialog;

class CancelDialogCallback implements TaxiInfoDialog.TaxiInfoListener {

    final MapActivity activity;

    CancelDialogCallback(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGotIt() {
        // Does nothing when no proposal dialog exists or it is already hidden.
        if (activity.proposalDialog != null && activity.proposalDialog.isShowing()) {
            activity.proposalDialog.dismissIfActive();
        }
    }
}
