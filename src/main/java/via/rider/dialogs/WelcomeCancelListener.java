/*
 * Handles a cancel of a WelcomeMessageDialog by dismissing it and calling its DismissListener, the
 * same result as pressing Got it.
 */
package via.rider.dialogs;

import android.content.DialogInterface;

/**
 * dialog OnCancelListener
 */
class WelcomeCancelListener implements DialogInterface.OnCancelListener {
    final WelcomeMessageDialog dialog;

    WelcomeCancelListener(WelcomeMessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        dialog.dismiss();
        if (dialog.listener != null) {
            dialog.listener.onDismiss();
        }
    }
}
