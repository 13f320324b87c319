/*
 * Analytics parameters holding the ride id when the credit screen was opened from a ride and a
 * ride id exists, else the literal NULL.
 */
package via.rider.activities;

import java.util.HashMap;

class RideCreditAnalyticsMap extends HashMap<String, String> {

    final RideCreditActivity activity;

    RideCreditAnalyticsMap(RideCreditActivity rideCreditActivity) {
        this.activity = rideCreditActivity;
        put("ride_id", activity.isStartedInRide() && activity.rideRepository.getRideId().isPresent()
                ? String.valueOf(activity.rideRepository.getRideId().orElse(null))
                : "NULL");
    }
}
