/*
 * When the taxi info dialog reports its acknowledge action, dismisses the MapActivity's alert
 * dialog, skipping a dialog that is null or not showing.
 */
package via.rider.activities;

import via.rider.dialogs.TaxiInfoDialog;

class DialogDismissCallback implements TaxiInfoDialog.TaxiInfoListener {

    final MapActivity activity;

    DialogDismissCallback(MapActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onGotIt() {
        if (activity.alertDialog != null && activity.alertDialog.isShowing()) {
            activity.alertDialog.dismissIfActive();
        }
    }

}
