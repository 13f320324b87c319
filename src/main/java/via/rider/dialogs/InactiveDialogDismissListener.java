/*
 * Forwards each dismissal of a service-inactive dialog to that dialog's callback, reading the
 * field at dismissal time and skipping a null one.
 */
package via.rider.dialogs;

import android.content.DialogInterface;

class InactiveDialogDismissListener implements DialogInterface.OnDismissListener {
    final ServiceInactiveDialog dialog;

    InactiveDialogDismissListener(ServiceInactiveDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (dialog.callback != null) {
            dialog.callback.onAction();
        }
    }
}
