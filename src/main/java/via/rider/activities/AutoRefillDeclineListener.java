/*
 * Handles the button that declines automatic ride-credit refill: it logs the choice and tells the
 * owning payment-methods activity to turn refill off.
 */
package via.rider.activities;

import android.content.DialogInterface;

class AutoRefillDeclineListener implements DialogInterface.OnClickListener {
    final BasePaymentMethodsActivity activity;

    AutoRefillDeclineListener(BasePaymentMethodsActivity basePaymentMethodsActivity) {
        this.activity = basePaymentMethodsActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        BasePaymentMethodsActivity.LOG3.debug2("enable auto refill - no");
        activity.setRideCreditAutoRefill(false);
    }
}
