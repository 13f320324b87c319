/*
 * Dialog click handler for accepting auto refill. It logs the activity's current flow type, then
 * asks the activity to make the card captured at construction the default payment method.
 */
package via.rider.activities;

import android.content.DialogInterface;

import via.rider.frontend.entity.payment.PaymentMethodDetails;

class AutoRefillYesListener2 implements DialogInterface.OnClickListener {

    final BasePaymentMethodsActivity activity;
    final PaymentMethodDetails card;

    AutoRefillYesListener2(BasePaymentMethodsActivity activity, PaymentMethodDetails card) {
        this.activity = activity;
        this.card = card;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        BasePaymentMethodsActivity.LOG3.debug2("showAskSetCardToDefault, enable auto refill - yes: " + activity.flowType);
        activity.changeDefaultCard(card);
    }
}
