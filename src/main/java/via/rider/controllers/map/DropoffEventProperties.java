/*
 * Analytics property map that holds a requested and an actual dropoff position as four string
 * entries. Each coordinate is stored as String.valueOf of its double and filled in by the
 * constructor. Both LatLng arguments must be non-null, or the constructor throws.
 */
package via.rider.controllers.map;

import com.google.android.gms.maps.model.LatLng;

import java.util.HashMap;

class DropoffEventProperties extends HashMap<String, String> {
    final MapCameraController controller;
    final LatLng requestedDropoff;
    final LatLng actualDropoff;

    DropoffEventProperties(MapCameraController controller, LatLng requestedDropoff, LatLng actualDropoff) {
        this.controller = controller;
        this.requestedDropoff = requestedDropoff;
        this.actualDropoff = actualDropoff;
        // Keys pair requested and actual latitude and longitude so the two positions can be
        // compared in analytics.
        put("requested_dropoff_lat", String.valueOf(requestedDropoff.latitude));
        put("requested_dropoff_lng", String.valueOf(requestedDropoff.longitude));
        put("actual_dropoff_lat", String.valueOf(actualDropoff.latitude));
        put("actual_dropoff_lng", String.valueOf(actualDropoff.longitude));
    }
}
