/*
 * Response listener that saves the server's commuter-benefits card BINs onto the payment-methods
 * screen, replacing any earlier list.
 */
package via.rider.activities;

import java.util.ArrayList;

import via.rider.frontend.listener.ResponseListener;
import via.rider.frontend.responses.CommuterBenefitsBinsResponse;

class CbBinsCallback implements ResponseListener<CommuterBenefitsBinsResponse> {

    final BasePaymentMethodsActivity activity;

    CbBinsCallback(BasePaymentMethodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(CommuterBenefitsBinsResponse response) {
        // The BINs are wrapped in a new ArrayList, so the screen holds its own modifiable list.
        activity.cardBins = new ArrayList<>(response.getCBBins());
    }
}
