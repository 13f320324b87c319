/*
 * Dialog button handler that forwards any click to the wrapped callback's onDecline; the which
 * argument is not read.
 */
package via.rider.activities;

import android.content.DialogInterface;

class MapDialogCancelListener implements DialogInterface.OnClickListener {

    final MapActivity activity;
    final MapActivity.ActionCallback2 callback;

    MapDialogCancelListener(MapActivity activity, MapActivity.ActionCallback2 callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        callback.onDecline();
    }
}
