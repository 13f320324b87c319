/*
 * Holds two LatLng points and a key, and turns each point into query text when it is read. Nothing
 * here is written as JSON.
 */
package via.rider.frontend.requests.body;

import com.google.android.gms.maps.model.LatLng;

/**
 * Query values of the Google directions call; the points are sent as "lat,lng".
 */
public class DirectionsRequest extends ApiRequestBody {
    private final LatLng mOrigin;
    private final LatLng mDestination;
    private final String mApiKey;

    public DirectionsRequest(LatLng origin, LatLng destination, String apiKey) {
        mOrigin = origin;
        mDestination = destination;
        mApiKey = apiKey;
    }

    /**
     * Joins latitude and longitude with a comma using Java's double-to-string, so a point at 40.5
     * and -73.25 gives "40.5,-73.25". A null point throws a NullPointerException here.
     */
    static String toQuery(LatLng point) {
        return point.latitude + "," + point.longitude;
    }

    public String getOrigin() {
        return toQuery(mOrigin);
    }

    public String getDestination() {
        return toQuery(mDestination);
    }

    public String getApiKey() {
        return mApiKey;
    }
}
