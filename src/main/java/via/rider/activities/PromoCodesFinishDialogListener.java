/*
 * Dialog click handler that finishes the promo-codes screen, reached through its response
 * callback, for any button pressed.
 */
package via.rider.activities;

import android.content.DialogInterface;

class PromoCodesFinishDialogListener implements DialogInterface.OnClickListener {

    final PromoCodesActivity.ResponseCallback owner;

    PromoCodesFinishDialogListener(PromoCodesActivity.ResponseCallback callback) {
        this.owner = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.activity.finish();
    }
}
