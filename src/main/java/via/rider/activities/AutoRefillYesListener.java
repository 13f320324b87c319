/*
 * Dialog button handler that logs the choice and turns on ride credit auto refill on the payment
 * methods activity it was built with.
 */
package via.rider.activities;

import android.content.DialogInterface;

class AutoRefillYesListener implements DialogInterface.OnClickListener{

    final BasePaymentMethodsActivity activity;
    AutoRefillYesListener(BasePaymentMethodsActivity activity2)
    {
        activity = activity2;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        BasePaymentMethodsActivity.LOG3.debug2("enable auto refill - yes");
        activity.setRideCreditAutoRefill(true);
    }
}
