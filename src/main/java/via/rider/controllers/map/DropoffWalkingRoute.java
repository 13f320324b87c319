/*
 * Walking route from the dropoff point. Once its polyline has been drawn, it logs a
 * walk_to_destination_impression analytics event carrying the route length and the distance
 * threshold.
 */
package via.rider.controllers.map;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.mparticle.MParticle;

import java.util.List;

import via.rider.model.TripRoute;
import via.rider.util.AnalyticsLogger;

class DropoffWalkingRoute extends WalkingMapController.WalkingRoute {
    DropoffWalkingRoute(WalkingMapController walkingMapController, Context context, GoogleMap map, WalkingMapController.RouteOptions options) {
        super(context, map, options);
    }

    @Override
    public void onRouteDrawn(TripRoute route, List<LatLng> decodedRoute) {
        // The property map reads routeLength, which drawRoute has already set before it calls
        // onRouteDrawn.
        WalkingDistanceProperties walkingDistanceProperties = new WalkingDistanceProperties(this);
        AnalyticsLogger.logEvent("walk_to_destination_impression", MParticle.EventType.Other, walkingDistanceProperties);
    }
}
