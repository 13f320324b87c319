/*
 * Dialog click listener for declining auto renew: it logs the choice and turns ViaPass auto renew
 * off on the owning screen, whichever button fired.
 */
package via.rider.activities;

import android.content.DialogInterface;

class AutoRenewNoListener implements DialogInterface.OnClickListener {
    final BasePaymentMethodsActivity owner;

    AutoRenewNoListener(BasePaymentMethodsActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        BasePaymentMethodsActivity.LOG3.debug2("enable auto renew - no");
        owner.setViaPassAutoRenew(false);
    }
}
