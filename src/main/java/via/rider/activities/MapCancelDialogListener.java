/*
 * Handles a dialog button by setting the map activity's result to cancelled. It neither finishes
 * the activity nor dismisses the dialog itself.
 */
package via.rider.activities;

import android.app.Activity;
import android.content.DialogInterface;

class MapCancelDialogListener implements DialogInterface.OnClickListener {

    private final MapActivity activity;

    MapCancelDialogListener(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.setResult(Activity.RESULT_CANCELED);
    }
}
