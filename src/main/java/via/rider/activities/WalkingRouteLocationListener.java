/*
 * Handles a location fix for the walking route to pickup. It marks the info as visible, draws a
 * path from the marker position to the fix, and then starts continuous location updates.
 */
package via.rider.activities;

import android.location.Location;

import via.rider.model.CallerInfo;
import via.rider.util.AppConfig;
import via.rider.util.LocationUtils;

@SuppressWarnings("WeakerAccess")
class WalkingRouteLocationListener implements AppConfig.OnLocationReceivedListener {
    final MapActivity activity;

    WalkingRouteLocationListener(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocationReceived(Location location) {
        MapActivity.logger6.debug2("Has location for walking route");
        // Both checks must pass. If the walking map is off or the fix fails the accuracy check
        // with 100, the fix is ignored.
        if (activity.isWalkingMapActivatedInPolygon() && activity.isAccurate(location, 100)) {
            activity.isInfoVisible = true;

            if (activity.getGoogleMapController2().getPickupMarker() != null) {
                MapActivity.logger6.debug2("First walking path update");

                activity.updateWalkingPathToPickup(activity.getMarkerPosition(), LocationUtils.locationToLatLng(location), new CallerInfo(WalkingRouteLocationListener.class, "onShowWalkingRoute"));
            }
            // Updates start even when there is no pickup marker yet.
            activity.startLocationUpdates();
        }
    }
}
