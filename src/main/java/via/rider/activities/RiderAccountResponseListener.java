/*
 * Handles a rider-account response for a payment-methods screen: stores the returned account,
 * hides the spinner, and closes the screen when it is the change-payment one.
 */
package via.rider.activities;

import android.view.View;

import via.rider.frontend.listener.ResponseListener;
import via.rider.frontend.responses.RiderAccountNotice;

class RiderAccountResponseListener implements ResponseListener<RiderAccountNotice> {
    final BasePaymentMethodsActivity owner;

    RiderAccountResponseListener(BasePaymentMethodsActivity basePaymentMethodsActivity) {
        this.owner = basePaymentMethodsActivity;
    }

    @Override
    public void onResponse(RiderAccountNotice response) {
        this.owner.updateRiderAccount(response.getRiderAccount());
        this.owner.progressLayout.setVisibility(View.GONE);
        // Only the change-payment screen finishes after the update; other payment screens stay
        // open.
        if (this.owner instanceof ChangePaymentMethodActivity) {
            this.owner.finish();
        }
    }
}
