/*
 * Dialog click handler that closes the payment-methods screen on any button press, because the
 * which argument is not checked.
 */
package via.rider.activities;

import android.content.DialogInterface;

class FinishOnClickListener2 implements DialogInterface.OnClickListener {

    final BasePaymentMethodsActivity activity;

    FinishOnClickListener2(BasePaymentMethodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
