/*
 * Dialog click listener that closes the owning payment methods screen by calling finish on it,
 * whichever button was pressed.
 */
package via.rider.activities;

import android.content.DialogInterface;

class AutoRenewFinishListener implements DialogInterface.OnClickListener {
    final BasePaymentMethodsActivity owner;

    AutoRenewFinishListener(BasePaymentMethodsActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.finish();
    }
}
