/*
 * Cancel listener for an AddProfileDialog that reports a negative result by calling
 * notifyResult(false) on its host when cancelled.
 */
package via.rider.dialogs;

import android.content.DialogInterface;

class FalseCancelListener implements
        DialogInterface.OnCancelListener {

    final AddProfileDialog host;

    FalseCancelListener(AddProfileDialog host) {
        this.host = host;
    }
    @Override
    public void onCancel(DialogInterface dialogInterface) {
        host.notifyResult(false);
    }
}
