/*
 * Gives MapController the map activity's destination coordinates, read from the activity field
 * each time get is called.
 */
package via.rider.activities;

import com.google.android.gms.maps.model.LatLng;

import via.rider.controllers.map.MapController;

class MapLocationProvider implements MapController.LatLngSupplier {
    final MapActivity activity;

    MapLocationProvider(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public LatLng get() {
        return activity.destinationLatLng;
    }
}
