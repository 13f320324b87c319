/*
 * Checks through ServiceAreaMapper whether a position is allowed for the given supplier and stops,
 * then posts the answer to the UI thread through ResultNotifier.
 */
package via.rider.controllers.map;

import com.google.android.gms.maps.model.LatLng;

import via.rider.address.view.BooleanListener;
import via.rider.frontend.entity.ride.RideSupplier;
import via.rider.util.UiUtils;

/**
 * Performs route check, notifies about result on UI thread
 */
class RouteCheckTask implements Runnable{

    final ServiceAreaMapper checker;
    final LatLng position;
    final RideSupplier fromStop;
    final RideSupplier stops[];
    final BooleanListener callback;

    RouteCheckTask(ServiceAreaMapper checker, LatLng position, RideSupplier fromStop, RideSupplier stops[], BooleanListener callback) {
        this.checker = checker;
        this.position = position;
        this.fromStop = fromStop;
        this.stops = stops;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The check runs on whichever thread runs this task. Only the callback moves to the UI
        // thread, and there a null callback drops the result.
        boolean success = checker.isAllowedForSupplier(position, fromStop, stops);
        UiUtils.runOnUiThread(new ResultNotifier(this, success));
    }
}
