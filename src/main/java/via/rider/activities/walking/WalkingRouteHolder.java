/*
 * Keeps the latest walking route to the pickup point and to the dropoff point, each in its own
 * LiveData, fetched through a WalkingDirectionsRepository success and failure callback pair. A new
 * request for a side is ignored while one for that side is still in flight, and the side's loading
 * flag is reset in both callbacks. Clearing a side stamps the current time and publishes null. A
 * later success is only published when its request timestamp is newer than that stamp, so a reply
 * to a request made before the clear cannot bring back an old route.
 */
package via.rider.activities.walking;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import via.rider.frontend.entity.location.RouteRequest;
import via.rider.model.TripRoute;
import via.rider.repository.WalkingDirectionsRepository;
import via.rider.util.ViaLogger;

public class WalkingRouteHolder {

    protected static final ViaLogger logger = ViaLogger.create(WalkingRouteHolder.class);

    /**
     * Per-side in-flight flags: set before the repository call and reset only inside its
     * callbacks, so a second request for the same side is dropped, not queued, until the first one
     * answers.
     */
    private boolean dropoffLoading;
    private boolean pickupLoading;

    /**
     * Wall-clock milliseconds of the latest clear, compared with RouteRequest.getTimestamp().
     * Example: a clear at 1000 drops a late answer to a request stamped 900, while a request
     * stamped 1200 is published. Both stamps are 0 until the first clear.
     */
    private long pickupClearTime;
    private long dropoffClearTime;

    private WalkingDirectionsRepository repository = new WalkingDirectionsRepository();

    private boolean routeShown = false;

    private MutableLiveData<TripRoute> pickupRoute = new MutableLiveData<>();
    private MutableLiveData<TripRoute> dropoffRoute = new MutableLiveData<>();

    public void requestDropoffRoute(Context context, RouteRequest request) {
        if (dropoffLoading) {
            return;
        }

        dropoffLoading = true;
        repository.getWalkingDirections(context, request, (route) -> {
            // Only success if route requested after latest clear
            if (request.getTimestamp() > dropoffClearTime) {
                dropoffRoute.setValue(route);
            }
            dropoffLoading = false;
        }, () -> {
            // On failure the side is cleared, which also moves its clear stamp forward, so an
            // older request answering afterwards is dropped.
            clearDropoffRoute();
            dropoffLoading = false;
        });
    }

    public void requestPickupRoute(Context context, RouteRequest request) {
        if (pickupLoading) {
            return;
        }

        pickupLoading = true;
        repository.getWalkingDirections(context, request, (route) -> {
            // Only success if route requested after latest clear
            if (request.getTimestamp() > pickupClearTime) {
                pickupRoute.setValue(route);
            }
            pickupLoading = false;
        }, () -> {
            clearPickupRoute();
            pickupLoading = false;
        });
    }

    public MutableLiveData<TripRoute> getDropoffRoute() {
        return dropoffRoute;
    }

    public MutableLiveData<TripRoute> getPickupRoute() {
        return pickupRoute;
    }

    public boolean isRouteShown() {
        return routeShown;
    }

    public void clearDropoffRoute() {
        logger.debug2("Dropoff Walking Route Clear Request");
        dropoffClearTime = System.currentTimeMillis();
        // LiveData.setValue must run on the main thread, so clearing and the repository callbacks
        // are expected to arrive there.
        dropoffRoute.setValue(null);
    }

    public void clearPickupRoute() {
        logger.debug2("Pickup Walking Route Clear Request");
        pickupClearTime = System.currentTimeMillis();
        pickupRoute.setValue(null);
    }

    public void setRouteShown(boolean isRouteShown) {
        routeShown = isRouteShown;
    }
}
