/*
 * Handles a click in the inactive-account dialog by first running an optional wrapped listener and
 * then opening the support center with the "inactive_account_error" source tag.
 */
package via.rider.activities;

import android.content.DialogInterface;

class InactiveAccountDialogListener implements DialogInterface.OnClickListener {
    final BaseRiderActivity owner;
    final DialogInterface.OnClickListener listener;

    InactiveAccountDialogListener(BaseRiderActivity owner, DialogInterface.OnClickListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // A null wrapped listener is skipped, and the support center still opens after either
        // case.
        if (listener != null) {
            listener.onClick(dialog, id);
        }
        owner.startActivity(SupportCenterActivity.createIntent(owner, "inactive_account_error"));
    }
}
