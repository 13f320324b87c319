/*
 * Dropoff walking analytics properties: the route length in meters and the fixed 30 m threshold
 * used by DropoffRouteOptions.
 */
package via.rider.controllers.map;

import java.util.HashMap;

class WalkingDistanceProperties extends HashMap<String, String> {
    final DropoffWalkingRoute route;

    WalkingDistanceProperties(DropoffWalkingRoute route) {
        this.route = route;
        put("distance_meters", String.valueOf(route.routeLength));
        put("threshold_distance", String.valueOf(30d));
    }
}
