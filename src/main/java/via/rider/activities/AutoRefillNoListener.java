/*
 * Dialog click handler for declining auto refill; it only writes a debug log line and changes no
 * state on the activity.
 */
package via.rider.activities;

import android.content.DialogInterface;

class AutoRefillNoListener implements DialogInterface.OnClickListener {

    final BasePaymentMethodsActivity activity;

    AutoRefillNoListener(BasePaymentMethodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        BasePaymentMethodsActivity.LOG3.debug2("enable auto refill - no");
    }
}
