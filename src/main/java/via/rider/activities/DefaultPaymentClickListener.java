/*
 * Dialog click handler, built around a card-removal response handler, that re-runs the screen's
 * automatic-settings dialog checks only when that handler's card is marked default.
 */
package via.rider.activities;

import android.content.DialogInterface;

class DefaultPaymentClickListener implements DialogInterface.OnClickListener {

    final RemoveCardResponseHandler helper;

    DefaultPaymentClickListener(RemoveCardResponseHandler helper) {
        this.helper = helper;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (helper.card.isDefault()) {
            helper.activity.checkAutoSettingsDialogs();
        }
    }
}
