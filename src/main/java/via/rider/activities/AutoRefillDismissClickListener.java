package via.rider.activities;

import android.content.DialogInterface;

/**
 * Dialog click handler of the auto-refill error: the activity reached via the error listener goes
 * on to the auto-renew prompt; the button pressed is ignored.
 */
class AutoRefillDismissClickListener implements DialogInterface.OnClickListener{
    final BasePaymentMethodsActivity.AutoRefillErrorListener listener;

    AutoRefillDismissClickListener(BasePaymentMethodsActivity.AutoRefillErrorListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // After the auto-refill error the flow goes on to the auto-renew prompt.
        ((BasePaymentMethodsActivity) listener.activity).showAutorenewDialog();
    }
}
