/*
 * Once an account session is ready, builds and sends a tipping request for the map activity's
 * current ride. The request uses the range event's bounds and routes the outcome to
 * RideUpdateCallback or RideRequestErrorListener, both built around this listener.
 */
package via.rider.activities;

import via.rider.address.view.NullableCallback;
import via.rider.eventbus.event.RangeEvent;
import via.rider.frontend.account.AccountSession;
import via.rider.frontend.requests.NetworkRequest;
import via.rider.frontend.requests.TippingRequest;
import via.rider.frontend.responses.TippingOptions;

class RideRequestListener implements NullableCallback<AccountSession> {
    final MapActivity mapActivity;
    final RangeEvent rideEvent;

    RideRequestListener(MapActivity mapActivity, RangeEvent rideEvent) {
        this.mapActivity = mapActivity;
        this.rideEvent = rideEvent;
    }

    @Override
    public void onValue(AccountSession accountSession) {
        // Only one bound is sent. With upperBound 10 and lowerBound 5 the request gets (null, 10),
        // and with upperBound null and lowerBound 5 it gets (5, null).
        NetworkRequest<TippingOptions, via.rider.frontend.requests.body.TippingRequest> networkRequest = new TippingRequest(accountSession, this.mapActivity.getRideId(), this.mapActivity.getSettingsProvider(), rideEvent.upperBound() == null ? rideEvent.lowerBound() : null, rideEvent.upperBound(), new RideUpdateCallback(this), new RideRequestErrorListener(this));
        networkRequest.send();
    }
}
