/*
 * Receives the loaded rider account for a payment-methods screen, stores it on that screen, hides
 * its progress layout and then shows the autorenew dialog, in that order.
 */
package via.rider.activities;

import android.view.View;

import via.rider.frontend.listener.ResponseListener;
import via.rider.frontend.responses.RiderAccountMessage;

class AccountLoadCallback implements ResponseListener<RiderAccountMessage>{
    final BasePaymentMethodsActivity owner;
    AccountLoadCallback(BasePaymentMethodsActivity activity){
        this.owner = activity;
    }

    @Override
    public void onResponse(RiderAccountMessage message) {
        this.owner.updateRiderAccount(message.getRiderAccount());
        this.owner.progressLayout.setVisibility(View.GONE);
        this.owner.showAutorenewDialog();
    }
}
