/*
 * Holds the place ID and key for one place details query; both are fixed when the object is built
 * and are read back only through the getters.
 */
package via.rider.frontend.requests.body;

/**
 * Query values of the Google place details call.
 */
public class PlacesRequest extends ApiRequestBody {
    private final String mPlaceId;
    private final String mKey;

    public PlacesRequest(String placeId, String key) {
        mPlaceId = placeId;
        mKey = key;
    }

    public String getPlaceId() {
        return mPlaceId;
    }

    public String getKey() {
        return mKey;
    }
}
