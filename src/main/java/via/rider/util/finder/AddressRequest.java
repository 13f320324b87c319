/*
 * Describes one reverse-geocode request: the coordinates, the saved-place type it is for, and the
 * time it was created. BaseAddressFinder compares the creation time to discard stale responses.
 */
package via.rider.util.finder;

import com.google.android.gms.maps.model.LatLng;

import via.rider.frontend.entity.location.Coordinates;
import via.rider.model.SavedPlaceType;

public class AddressRequest {

    private Coordinates request;
    private SavedPlaceType location;
    private long timestamp;

    /**
     * Both public constructors chain here first, so every request is stamped when it is built, not
     * when it is sent.
     */
    private AddressRequest() {
        timestamp = System.currentTimeMillis();
    }

    public SavedPlaceType getLocation() {
        return location;
    }

    public String getQuery() {
        return request.toQuery();
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public AddressRequest(Coordinates request, SavedPlaceType location) {
        this();
        this.request = request;
        this.location = location;
    }

    /**
     * A LatLng is converted with Coordinates.fromGoogle, so getQuery works the same for both
     * constructors.
     */
    public AddressRequest(LatLng request, SavedPlaceType location) {
        this();
        this.request = Coordinates.fromGoogle(request);
        this.location = location;
    }
}
