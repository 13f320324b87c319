/*
 * Dialog button handler that logs the choice and turns on pass auto-renew in the owning payment
 * screen; the button index is ignored.
 */
package via.rider.activities;

import android.content.DialogInterface;

class EnableAutoRenewListener implements DialogInterface.OnClickListener {

    final BasePaymentMethodsActivity owner;

    EnableAutoRenewListener(BasePaymentMethodsActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        BasePaymentMethodsActivity.LOG3.debug2("enable auto renew - yes");
        owner.setViaPassAutoRenew(true);
    }

}
