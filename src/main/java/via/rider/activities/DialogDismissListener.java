/*
 * Dialog button listener that, like the confirm listener, sends the owning MapActivity to its
 * ride-feedback failure handling.
 */
package via.rider.activities;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
    final MapActivity.ApiErrorHandler parent;

    DialogDismissListener(MapActivity.ApiErrorHandler parent) {
        this.parent = parent;
    }

    /**
     * Whichever button is pressed, the result is the same as confirming: onRideFeedbackFailed runs
     * on the activity.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.mapActivity.onRideFeedbackFailed();
    }
}
