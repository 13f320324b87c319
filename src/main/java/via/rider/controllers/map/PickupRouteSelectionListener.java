/*
 * Route-selection callback for the pickup walk that stores the chosen TripRoute and Polyline in
 * the controller's pickup fields and hands a clear to clearPickupRoute. On start it only fires the
 * drawn callback.
 */
package via.rider.controllers.map;

import com.google.android.gms.maps.model.Polyline;

import via.rider.callbacks.RideSelectionCallback;
import via.rider.model.TripRoute;

/**
 * Keeps the drawn pickup walking route in the controller and reports when it is drawn.
 */
class PickupRouteSelectionListener implements RideSelectionCallback {
    final WalkingMapController controller;
    final WalkingMapController.WalkingRoute.RouteDrawnCallback callback;

    PickupRouteSelectionListener(WalkingMapController controller, WalkingMapController.WalkingRoute.RouteDrawnCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public void onStart() {
        // Unlike the dropoff listener, no visibility callback is fired on start; the drawn
        // callback is optional and skipped when null.
        if (callback != null) {
            callback.onDrawn();
        }
    }

    @Override
    public void onEnd() {
        BaseMapController.LOG.debug2("Pickup walking route selection ended");
    }

    @Override
    public void onCleared() {
        controller.clearPickupRoute();
    }

    @Override
    public void onModelSelected(TripRoute model) {
        // Overwrites any earlier pickup route, so the controller always keeps the latest
        // selection.
        controller.pickupRoute = model;
    }

    @Override
    public void onPolylineSelected(Polyline polyline) {
        controller.pickupPolyline = polyline;
    }
}
