/*
 * Analytics parameter map with a single "ride_id" entry taken from MapActivity.
 */
package via.rider.activities;

import java.util.HashMap;

class RideIdParams2 extends HashMap<String, String> {
    final MapActivity mapActivity;

    RideIdParams2(MapActivity mapActivity) {
        this.mapActivity = mapActivity;
        // The ride id is read once, at construction, so later changes to the last known ride do
        // not show in this map.
        put("ride_id", String.valueOf(mapActivity.getLastKnownRideId()));
    }
}
