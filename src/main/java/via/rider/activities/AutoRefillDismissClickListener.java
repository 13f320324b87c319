package via.rider.activities;

import android.content.DialogInterface;

/**
 * Dialog click handler that dismisses through the activity reached via the error listener; the
 * button pressed is ignored.
 */
class AutoRefillDismissClickListener implements DialogInterface.OnClickListener{
    final BasePaymentMethodsActivity.AutoRefillErrorListener listener;

    AutoRefillDismissClickListener(BasePaymentMethodsActivity.AutoRefillErrorListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Goes through the static accessor because the listener only holds the activity field.
        BasePaymentMethodsActivity.onDismissAccess(listener.activity);
    }
}
