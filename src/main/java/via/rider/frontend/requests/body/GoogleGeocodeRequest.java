/*
 * Plain holder of a key and an address for the geocoding query. Its values are read through
 * getters instead of being written as JSON.
 */
package via.rider.frontend.requests.body;

/**
 * Query values of the Google geocoding call for an address.
 */
public class GoogleGeocodeRequest extends ApiRequestBody {
    private final String mKey;
    private final String mAddress;

    public GoogleGeocodeRequest(String key, String address) {
        mKey = key;
        mAddress = address;
    }

    public String getKey() {
        return mKey;
    }

    public String getAddress() {
        return mAddress;
    }
}
