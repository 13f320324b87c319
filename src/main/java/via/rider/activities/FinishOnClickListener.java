/*
 * Closes the payment-methods activity it holds when any button of the dialog is clicked, whichever
 * one it is.
 */
package via.rider.activities;

import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener{
    final BasePaymentMethodsActivity owner;
    FinishOnClickListener(BasePaymentMethodsActivity activity){
        this.owner = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.finish();
    }
}
