/*
 * Refits the camera around the user's position and the pickup marker as the device location
 * changes.
 */
package via.rider.controllers.map;

import android.location.Location;

import com.google.android.gms.maps.GoogleMap;

class MyLocationChangeListener implements GoogleMap.OnMyLocationChangeListener {
    final MapController mapController;

    MyLocationChangeListener(MapController mapController) {
        this.mapController = mapController;
    }

    @Override
    public void onMyLocationChange(Location location) {
        BaseMapController.LOG.debug2("LOC_TRACKING: onMyLocationChange");

        // Refits only on the first fix or after a move of more than 10 m (distanceTo is in
        // meters), and only while a pickup marker exists. lastLocation moves only on a refit, so
        // small steps add up: three 4 m steps reach 12 m from the last refit and trigger one.
        if ((mapController.lastLocation == null ||
                (mapController.lastLocation != null && location.distanceTo(mapController.lastLocation) > 10)) && mapController.getPickupMarker() != null) {
            mapController.mapDelegate.showMyLocationAndPickup(mapController.getPickupMarker().getPosition(), location, null, mapController.getPickupPadding());
            mapController.lastLocation = location;
        }
    }
}
