/*
 * Given an account session, builds and sends a cancellation request for the current ride, using
 * the map activity's city, stored ride id or null, settings and service type, with new success and
 * error handler instances from the activity.
 */
package via.rider.activities;

import via.rider.frontend.account.AccountSession;
import via.rider.frontend.requests.CancellationDetails;
import via.rider.address.view.NullableCallback;

class RideRequestCallback implements NullableCallback<AccountSession> {

    final MapActivity mapActivity;
    RideRequestCallback(MapActivity activity){
        this.mapActivity = activity;
    }

    @Override
    public void onValue(AccountSession session){
        (new CancellationDetails(session, this.mapActivity.getCityId2(),
                this.mapActivity.rideRepository.getRideId().orElse(null),
                this.mapActivity.getSettingsProvider(), this.mapActivity.getServiceType(),
                this.mapActivity.new SuccessHandler(), this.mapActivity.new ErrorHandler()))
        .send();
    }
}
