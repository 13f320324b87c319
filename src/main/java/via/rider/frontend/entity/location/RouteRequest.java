/*
 * Immutable pair of Google Maps points for a route lookup, stamped with its creation time.
 */
package via.rider.frontend.entity.location;

import com.google.android.gms.maps.model.LatLng;

/**
 * The two ends of a walking route to fetch, stamped with the time it was asked for.
 */
public class RouteRequest {

    private final LatLng origin;
    private final LatLng destination;
    /**
     * Set from the wall clock in milliseconds when the object is built, so requests can be ordered
     * by when they were made.
     */
    private final long timestamp = System.currentTimeMillis();

    public RouteRequest(LatLng origin, LatLng destination) {
        this.origin = origin;
        this.destination = destination;
    }

    public LatLng getOrigin() {
        return origin;
    }

    public LatLng getDestination() {
        return destination;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
