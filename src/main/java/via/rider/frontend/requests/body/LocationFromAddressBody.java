/*
 * Plain holder of four strings for the autocomplete query, read through getters rather than
 * written as JSON.
 */
package via.rider.frontend.requests.body;

/**
 * Query values of the Google place autocomplete call: the typed address, the key and the location
 * and radius that bias the predictions.
 */
public class LocationFromAddressBody extends ApiRequestBody {
    private final String mAddress;
    private final String mKey;
    private final String mLocation;
    private final String mRadius;

    /**
     * All four arguments are Strings, so their order must be kept: address, key, location, radius.
     * Location and radius arrive as text, so any formatting is the caller's.
     */
    public LocationFromAddressBody(String address, String key, String location, String radius) {
        mAddress = address;
        mKey = key;
        mLocation = location;
        mRadius = radius;
    }

    public String getAddress() {
        return mAddress;
    }

    public String getKey() {
        return mKey;
    }

    public String getLocation() {
        return mLocation;
    }

    public String getRadius() {
        return mRadius;
    }
}
