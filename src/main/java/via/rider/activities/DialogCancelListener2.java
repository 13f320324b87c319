/*
 * Dialog click listener holding a cancel-fee error listener reference; its onClick accepts every
 * click and does nothing.
 */
package via.rider.activities;

import android.content.DialogInterface;

class DialogCancelListener2 implements DialogInterface.OnClickListener {
    final MapActivity.CancelFeeErrorListener parent;

    DialogCancelListener2(MapActivity.CancelFeeErrorListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
