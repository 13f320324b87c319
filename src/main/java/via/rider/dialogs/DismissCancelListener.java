package via.rider.dialogs;

import android.content.DialogInterface;

/*
 * Handles a cancel of the dialog the same way as its close actions
 */
class DismissCancelListener implements DialogInterface.OnCancelListener {

    /**
     * The dialog whose close path runs on cancel.
     */
    final GotItDialog dialog;

    DismissCancelListener(GotItDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.dialog.hideAndNotify();
    }
}
