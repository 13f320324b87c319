/*
 * Analytics parameters with the ride id and the current ride status name, each falling back to the
 * literal NULL.
 */
package via.rider.activities;

import java.util.HashMap;

import via.rider.config2.HeartBeatManager;

class RideStatusParamsMap extends HashMap<String, String> {

    final MapActivity activity;

    RideStatusParamsMap(MapActivity activity) {
        this.activity = activity;
        put("ride_id", activity.ride.getRideId().isPresent() ? String.valueOf(activity.ride.getRideId().orElse(null)) : "NULL");
        // Status needs an active ride, a ride id and a non-null status; e.g. with no active ride
        // it is NULL even if the manager holds a status.
        put("ride_status", activity.hasActiveRide() && activity.ride.getRideId()
                .isPresent() && HeartBeatManager.getInstance().getCurrentRideStatus() != null
                ? HeartBeatManager.getInstance().getCurrentRideStatus().name() : "NULL");
    }
}
