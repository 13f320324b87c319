/*
 * Once an account session is ready, sends a manual-selection whitelist request for pick-up at the
 * given location in the current city. Success goes to a callback that reads this object's activity
 * and location; errors go to the map screen's request error listener.
 */
package via.rider.activities;

import via.rider.frontend.account.AccountSession;
import via.rider.frontend.entity.location.EndpointType;
import via.rider.frontend.entity.location.LocationInfo;
import via.rider.frontend.requests.ManualSelectionWhitelistsRequest;
import via.rider.address.view.NullableCallback;

class PickUpWhitelistRequest implements NullableCallback<AccountSession> {

    final MapActivity activity;
    final LocationInfo account;

    PickUpWhitelistRequest(MapActivity activity, LocationInfo account) {
        this.activity = activity;
        this.account = account;
    }

    @Override
    public void onValue(AccountSession accountSession) {
        // The location's id must be non-null, since intValue is called on it.
        new ManualSelectionWhitelistsRequest(
                accountSession,
                account.getId().intValue(),
                activity.getCityId2(),
                activity.getSettingsProvider(),
                EndpointType.PICKUP,
                new PickUpWhitelistCallback(this),
                activity.new RequestErrorListener())
                .send();
    }
}
