/*
 * Cancel listener for a TaxiInfoDialog: when that dialog is cancelled it calls the host's
 * dismissWithCallback.
 */
package via.rider.dialogs;

import android.content.DialogInterface;

class CancelHandler implements DialogInterface.OnCancelListener {
    final TaxiInfoDialog host;
    CancelHandler(TaxiInfoDialog host) {
        this.host = host;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        host.dismissWithCallback();
    }
}
