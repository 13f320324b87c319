/*
 * Callback that, once a payment result gives coordinates, asks the owner activity to fetch the
 * city for them if it is connected, passing along the request and caller stored at construction.
 */
package via.rider.activities;

import via.rider.address.view.FlagListener;
import via.rider.frontend.entity.location.Coordinates;
import via.rider.model.CallerInfo;
import via.rider.util.AppConfig;

class PaymentResultListener implements AppConfig.ResultCallback {
    final BaseRiderActivity owner;
    final FlagListener request;
    final CallerInfo account;

    PaymentResultListener(BaseRiderActivity owner, FlagListener request, CallerInfo account) {
        this.owner = owner;
        this.request = request;
        this.account = account;
    }

    @Override
    public void onPaymentResult(Coordinates coordinates) {
        // The coordinates come from the callback, while the request and account were fixed when
        // this listener was created.
        owner.fetchCityIfConnected(coordinates, this.request, this.account);
    }
}
