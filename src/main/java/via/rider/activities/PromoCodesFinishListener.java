/*
 * Closes the promo-codes screen, reached through the owning response callback, when any button of
 * the dialog is clicked.
 */
package via.rider.activities;

import android.content.DialogInterface;

class PromoCodesFinishListener implements DialogInterface.OnClickListener {

    final PromoCodesActivity.ResponseCallback owner;

    PromoCodesFinishListener(PromoCodesActivity.ResponseCallback callback) {
        this.owner = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.activity.finish();
    }
}
