/*
 * Bridges the profile dialog's callbacks to a Dismissable: confirming the dialog dismisses the
 * wrapped target if there is one, while dismissing the dialog does nothing.
 */
package via.rider.util;

import via.rider.dialogs.AddProfileDialog;
import via.rider.address.view.Dismissable;

/**
 * Adapts ProfileDialogListener to Dismissable
 */
final class DismissAdapter implements AddProfileDialog.ProfileDialogListener {

    final Dismissable listener;

    DismissAdapter(final Dismissable listener) {
        this.listener = listener;
    }

    @Override
    public void onConfirm() {
        if (null != listener) {
            listener.dismiss();
        }
    }

    @Override
    public void onDismiss() {
    }
}
