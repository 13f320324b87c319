/*
 * Dialog button handler that forwards any click to the wrapped callback's onDecline, whichever
 * button fired it; the which argument is not read.
 */
package via.rider.activities;

import android.content.DialogInterface;

class MapDialogConfirmListener implements DialogInterface.OnClickListener {

    final MapActivity activity;
    final MapActivity.ActionCallback2 callback;

    MapDialogConfirmListener(MapActivity activity, MapActivity.ActionCallback2 callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        callback.onDecline();
    }
}
