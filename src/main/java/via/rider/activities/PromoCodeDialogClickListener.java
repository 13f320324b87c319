/*
 * Handles a click on any button of a promo code dialog by re-enabling the promo codes activity's
 * done button and updating its keyboard. The holder's activity must be a PromoCodesActivity, or
 * the cast fails.
 */
package via.rider.activities;

import android.content.DialogInterface;

import via.rider.util.KeyboardUtils;

class PromoCodeDialogClickListener implements DialogInterface.OnClickListener {
    final PromoCodesActivity.ErrorCallback activityHolder;
    PromoCodeDialogClickListener(PromoCodesActivity.ErrorCallback activityHolder) {
        this.activityHolder = activityHolder;
    }
    @Override
    public void onClick(DialogInterface dialog, int i) {
        ((PromoCodesActivity) activityHolder.activity).doneButton.setEnabled(true);
        KeyboardUtils.updateKeyboard(activityHolder.activity);
    }
}
