/*
 * Forwards a cancel of a service-inactive dialog, such as a back press or an outside touch, to
 * that dialog's callback, and skips a null one.
 */
package via.rider.dialogs;

import android.content.DialogInterface;

class InactiveDialogCancelListener implements DialogInterface.OnCancelListener {
    final ServiceInactiveDialog dialog;

    InactiveDialogCancelListener(ServiceInactiveDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        if (dialog.callback != null) {
            dialog.callback.onAction();
        }
    }
}
