/*
 * Second step of the street-view heartbeat. Once an account session is available, it sends one
 * heartbeat carrying the location captured by StreetLocationCallback. It passes itself to the
 * response and error listeners, so they can reach the activity through parent.
 */
package via.rider.activities;

import android.location.Location;

import via.rider.address.view.NullableCallback;
import via.rider.config2.HeartBeatManager;
import via.rider.frontend.account.AccountSession;
import via.rider.model.CallerInfo;

class HeartBeatLocationCallback implements NullableCallback<AccountSession> {
    final StreetLocationCallback parent;

    final Location location;

    HeartBeatLocationCallback(StreetLocationCallback parent, Location location) {
        this.parent = parent;
        this.location = location;
    }

    /**
     * The city id is read when the session arrives, not when the location was received. The
     * booleans and the null argument are passed to HeartBeatManager as shown.
     */
    @Override
    public void onValue(AccountSession account) {
        HeartBeatManager.getInstance().sendHeartBeat(parent.activity, account, true, parent.activity.getCityId2(),
          location, null, false, new CallerInfo(StreetViewActivity.class, "sendHeartBeat"),
          new StreetViewRideResponseListener(this),
          new HeartBeatErrorHandler(this));
    }
}
