/*
 * Runs once an account session is available and asks the backend for the dropoff manual-selection
 * whitelists of one location. The request's responses go to the ResponseListener and error
 * listener passed in at construction.
 */
package via.rider.activities;

import via.rider.address.view.NullableCallback;
import via.rider.frontend.account.AccountSession;
import via.rider.frontend.entity.location.EndpointType;
import via.rider.frontend.entity.location.LocationInfo;
import via.rider.frontend.listener.ResponseListener;
import via.rider.frontend.requests.ManualSelectionWhitelistsRequest;

class DropoffRequestCallback implements NullableCallback<AccountSession> {
    final MapActivity mapActivity;

    final LocationInfo rideHolder;

    final ResponseListener clientConfig;

    final MapActivity.BookingErrorListener listener;

    DropoffRequestCallback(MapActivity activity, LocationInfo rideHolder, ResponseListener clientConfig, MapActivity.BookingErrorListener listener) {
        mapActivity = activity;
        this.rideHolder = rideHolder;
        this.clientConfig = clientConfig;
        this.listener = listener;
    }

    /**
     * The progress layout is shown before the request is sent, so the listeners are where it must
     * be hidden again.
     */
    @Override
    public void onValue(AccountSession account) {
        mapActivity.showProgressLayout2();
        // intValue() unboxes the location id, so a LocationInfo with a null id throws
        // NullPointerException here, after the progress layout is already shown.
        new ManualSelectionWhitelistsRequest(account, rideHolder.getId().intValue(), mapActivity.getCityId2(), mapActivity.getSettingsProvider(), EndpointType.DROPOFF, clientConfig, listener).send();
    }

}
