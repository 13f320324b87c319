/*
 * Route-selection callback for the dropoff walk that writes the chosen TripRoute and Polyline
 * straight into the controller's fields, which then hold them. A clear is handed to
 * clearDropoffRoute. When selection starts, the controller's visibility callback is told to show
 * the route and the drawn callback is fired, in that order.
 */
package via.rider.controllers.map;

import com.google.android.gms.maps.model.Polyline;

import via.rider.callbacks.RideSelectionCallback;
import via.rider.model.TripRoute;

/**
 * Keeps the drawn dropoff walking route in the controller, shows it and reports when it is drawn.
 */
class DropoffRouteSelectionListener implements RideSelectionCallback {
    final WalkingMapController controller;
    final WalkingMapController.WalkingRoute.RouteDrawnCallback callback;

    DropoffRouteSelectionListener(WalkingMapController controller, WalkingMapController.WalkingRoute.RouteDrawnCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public void onStart() {
        // Both callbacks are optional and null-checked; the visibility callback is read from the
        // controller at call time, so whatever it holds then is used.
        if (controller.visibilityCallback != null) {
            controller.visibilityCallback.onShow();
        }
        if (callback != null) {
            callback.onDrawn();
        }
    }

    @Override
    public void onEnd() {
        // The end of selection only logs; the route and polyline were already stored by the
        // selection callbacks.
        BaseMapController.LOG.debug2("Dropoff walking route selection ended");
    }

    @Override
    public void onCleared() {
        controller.clearDropoffRoute();
    }

    @Override
    public void onModelSelected(TripRoute model) {
        controller.dropoffRoute = model;
    }

    @Override
    public void onPolylineSelected(Polyline polyline) {
        controller.dropoffPolyline = polyline;
    }
}
