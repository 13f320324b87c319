/*
 * Walking route to the pickup point. Once its polyline has been drawn, it logs a
 * walking_map_impression analytics event built from this route and the drawn TripRoute.
 */
package via.rider.controllers.map;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.mparticle.MParticle;

import java.util.List;

import via.rider.model.TripRoute;
import via.rider.util.AnalyticsLogger;

/**
 * The WalkingMapController argument is not kept; only context, map and options reach the base
 * class.
 */
class PickupWalkingRoute extends WalkingMapController.WalkingRoute {
    PickupWalkingRoute(WalkingMapController walkingMapController, Context context, GoogleMap map, WalkingMapController.RouteOptions options) {
        super(context, map, options);
    }

    @Override
    public void onRouteDrawn(TripRoute route, List<LatLng> decodedRoute) {
        WalkingDistanceParams walkingDistanceParams = new WalkingDistanceParams(this, route);
        AnalyticsLogger.logEvent("walking_map_impression", MParticle.EventType.Other, walkingDistanceParams);
    }
}
