/*
 * Adapts VisibilityCallback to the map controller. On show, it asks the supplier for a fresh
 * position each time and passes it to onLatLngSupplied. On hide, it resets the map markers.
 */
package via.rider.controllers.map;

import via.rider.callbacks.VisibilityCallback;

class MapCallbackAdapter implements VisibilityCallback {
    final MapController mapController;
    final MapController.LatLngSupplier latLngSupplier;

    MapCallbackAdapter(MapController mapController, MapController.LatLngSupplier latLngSupplier) {
        this.mapController = mapController;
        this.latLngSupplier = latLngSupplier;
    }

    @Override public void onShow() {
        mapController.onLatLngSupplied(latLngSupplier.get());
    }

    @Override public void onHide() {
        mapController.resetMapMarkers();
    }

}
