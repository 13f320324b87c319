/*
 * Cancel listener holding the EditRidesDialog host; every cancel of the dialog calls the host's
 * dismissIfShowing.
 */
package via.rider.dialogs;

import android.content.DialogInterface;

/**
 * Routes a cancel of the dialog into the host's dismissIfShowing.
 */
class DialogCancelForwarder implements DialogInterface.OnCancelListener {
    final EditRidesDialog host;

    DialogCancelForwarder(EditRidesDialog host) {
        this.host = host;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        host.dismissIfShowing();
    }
}
