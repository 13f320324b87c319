/*
 * Cancel handler for EtaDelayDialog that logs through the dialog's logger and closes it via
 * dismissIfActive.
 */
package via.rider.dialogs;

import android.content.DialogInterface;

/**
 * Listen to cancel dismiss.
 *
 */
class EtaDelayCancelListener implements DialogInterface.OnCancelListener {
  final EtaDelayDialog dialog;

  EtaDelayCancelListener(final EtaDelayDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onCancel(final DialogInterface face) {
    EtaDelayDialog.LOG.debug2("On cancel dialog");
    dialog.dismissIfActive();
  }
}
