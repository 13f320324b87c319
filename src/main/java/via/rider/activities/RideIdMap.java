/*
 * Analytics parameter map with one "ride_id" entry: the stored ride id when the pass screen was
 * started in a ride and an id is present, otherwise the text "NULL".
 */
package via.rider.activities;

import java.util.HashMap;

class RideIdMap extends HashMap<String, String> {
    final ViaPassActivity activity;

    RideIdMap(ViaPassActivity passActivity) {
        this.activity = passActivity;
        boolean hasRideId = passActivity.isStartedInRide() && passActivity.rideRepository.getRideId().isPresent();
        put("ride_id", hasRideId ? String.valueOf(passActivity.rideRepository.getRideId().orElse(null)) : "NULL");
    }
}
