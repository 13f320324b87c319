/*
 * Builds analytics properties for a ride's support state: the live support icon state, whether
 * tipping is offered and the newsfeed type.
 */
package via.rider.activities;

import java.util.HashMap;

import via.rider.frontend.entity.ride.RideBoardedStatus;
import via.rider.frontend.entity.ride.RideDetails;

class RideStatusAnalyticsMap extends HashMap<String, String> {

    private final MapActivity activity;
    private final RideDetails rideInfo;
    private final RideBoardedStatus newsfeedState;

    RideStatusAnalyticsMap(MapActivity activity, RideDetails ride, RideBoardedStatus newsfeed) {
        this.activity = activity;
        this.rideInfo = ride;
        this.newsfeedState = newsfeed;
        put("live_support_icon_state", activity.tripSupportButton.getIconStateForMParticle());
        // A null ride or null ride info gives "No" instead of failing.
        put("tip_available", rideInfo != null && rideInfo.getRideInfo() != null && rideInfo.getRideInfo().isShowTipping() ? "Yes" : "No");
        // A null boarded status, or a status whose newsfeed flag is off, gives "N/A".
        put("feed_type", newsfeedState != null && newsfeedState.isShowTaboolaNewsfeed() ? "taboola" : "N/A");
    }
}
