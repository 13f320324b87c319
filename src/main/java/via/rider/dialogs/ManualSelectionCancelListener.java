/*
 * Handles a cancel of the manual selection dialog, whether by back press or through its own close
 * paths, by telling the listener it closed and then dismissing it.
 */
package via.rider.dialogs;

import android.content.DialogInterface;

class ManualSelectionCancelListener implements DialogInterface.OnCancelListener {
    final ManualSelectionDialog dialog;

    ManualSelectionCancelListener(ManualSelectionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        if (dialog.listener != null) {
            dialog.listener.onClose();
        }
        dialog.dismiss();
    }
}
