/*
 * Once an account session is available, sends a ride feedback details request for the stored ride
 * id and token. The request uses the map activity's settings and city, and routes the response and
 * error to new inner listeners of the activity.
 */
package via.rider.activities;

import via.rider.frontend.account.AccountSession;
import via.rider.frontend.requests.RideFeedbackDetailsRequest;
import via.rider.address.view.NullableCallback;

class RideActionCallback implements NullableCallback<AccountSession> {

    private final MapActivity activity;
    private final long rideId;
    private final String token;

    RideActionCallback(MapActivity activity, long rideId, String token) {
        this.activity = activity;
        this.rideId = rideId;
        this.token = token;
    }

    @Override
    public void onValue(AccountSession session) {
        new RideFeedbackDetailsRequest(session, rideId, token, activity.getSettingsProvider(), activity.getCityId2(), activity.new RideFeedbackResponseListener(), activity.new RideFeedbackErrorListener()).send();
    }
}
