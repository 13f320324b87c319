/*
 * Runs the initial camera placement once the map has finished loading. It shows the user's
 * location and pickup with the stored target, location, callback and zoom.
 */
package via.rider.controllers.map;

import android.location.Location;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import via.rider.activities.MapActivity;

class MapLoadedCallback implements GoogleMap.OnMapLoadedCallback {
    final MapCameraController controller;
    final LatLng target;
    final Location location;
    final MapActivity.ActionCallback callback;
    final int zoom;

    MapLoadedCallback(MapCameraController controller, LatLng target, Location location, MapActivity.ActionCallback callback, int zoom) {
        this.controller = controller;
        this.target = target;
        this.location = location;
        this.callback = callback;
        this.zoom = zoom;
    }

    @Override public void onMapLoaded() {
        // needsCameraReset works as a once-only guard: after the first placement it is true, so
        // later map-loaded calls do nothing until something else clears it. Hosts other than
        // MapActivity never trigger it.
        if (controller.activity instanceof MapActivity && !controller.needsCameraReset) {
            controller.showMyLocationAndPickup(target, location, callback, zoom);
            controller.needsCameraReset = true;
        }
    }
}
