/*
 * Plain holder of a key, a coordinate string and a result type for the reverse geocoding query,
 * read through its getters.
 */
package via.rider.frontend.requests.body;

/**
 * Query values of the Google reverse geocoding call for a "lat,lng" string.
 */
public class GoogleReverseGeocodeRequest extends ApiRequestBody {
    private final String mKey;
    private final String mLatLng;
    private final String mResultType;

    /**
     * latLng arrives as ready-made text, unlike DirectionsRequest, which builds that text from a
     * LatLng.
     */
    public GoogleReverseGeocodeRequest(String key, String latLng, String resultType) {
        mKey = key;
        mLatLng = latLng;
        mResultType = resultType;
    }

    public String getKey() {
        return mKey;
    }

    public String getLatLng() {
        return mLatLng;
    }

    public String getResultType() {
        return mResultType;
    }
}
