/*
 * Analytics parameter map with is_taxi_only set to True only when both the dropoff and pickup
 * locations are set on the map, else False.
 */
package via.rider.activities;

import java.util.HashMap;

class TaxiOnlyParamsMap extends HashMap<String, String> {

    final MapActivity activity;

    TaxiOnlyParamsMap(MapActivity activity) {
        this.activity = activity;
        put("is_taxi_only", activity.getMapController().isLocationSet(activity.dropoffLatLng)
                && activity.getMapController().isLocationSet(activity.pickupLatLng) ? "True" : "False");
    }
}
