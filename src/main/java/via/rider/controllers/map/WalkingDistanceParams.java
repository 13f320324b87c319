/*
 * String map of analytics properties built once from a pickup walk: its routeLength as
 * distance_meters and a fixed threshold_distance.
 */
package via.rider.controllers.map;

import java.util.HashMap;

import via.rider.model.TripRoute;

/**
 * Analytics properties for a pickup walk: the measured length and the 10 meter minimum it had to
 * reach.
 */
class WalkingDistanceParams extends HashMap<String, String> {
    final PickupWalkingRoute route;

    WalkingDistanceParams(PickupWalkingRoute route, TripRoute tripRoute) {
        this.route = route;
        put("distance_meters", String.valueOf(route.routeLength));
        // The threshold is a double constant, so String.valueOf writes it as "10.0".
        put("threshold_distance", String.valueOf(10d));
    }
}
