/*
 * Cancel handler for DeleteProfileDialog that reports a cancel as declined, so notifyResult
 * invokes no callback.
 */
package via.rider.dialogs;

import android.content.DialogInterface;

/**
 * Listen to cancel dismiss.
 *
 */
class CancelDismissListener implements DialogInterface.OnCancelListener {
  final DeleteProfileDialog owner;

  CancelDismissListener(final DeleteProfileDialog owner) {
    this.owner = owner;
  }

  @Override
  public void onCancel(final DialogInterface dialog) {
    owner.notifyResult(false);
  }
}
