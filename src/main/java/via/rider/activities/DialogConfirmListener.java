/*
 * Dialog button listener that reports a ride-feedback failure to the owning MapActivity through
 * the ApiErrorHandler it was built with.
 */
package via.rider.activities;

import android.content.DialogInterface;

class DialogConfirmListener implements DialogInterface.OnClickListener {
    final MapActivity.ApiErrorHandler parent;

    DialogConfirmListener(MapActivity.ApiErrorHandler parent) {
        this.parent = parent;
    }

    /**
     * The dialog and the button index are ignored, so any button wired to this listener gives the
     * same result.
     */
    @Override     public void onClick(DialogInterface dialog, int which) {
        parent.mapActivity.onRideFeedbackFailed();
    }
}
