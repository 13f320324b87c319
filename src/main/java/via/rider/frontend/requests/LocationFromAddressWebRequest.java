package via.rider.frontend.requests;

import androidx.annotation.NonNull;

import retrofit2.Call;

import via.rider.frontend.ApiManager;
import via.rider.frontend.listener.ErrorListener;
import via.rider.frontend.listener.ResponseListener;
import via.rider.frontend.requests.body.LocationFromAddressBody;
import via.rider.frontend.responses.PlacePredictionsResponse;

/**
 * Holds the request to get the location from address on web
 */
public class LocationFromAddressWebRequest extends NetworkRequest<PlacePredictionsResponse, LocationFromAddressBody> {

    /**
     * Kept outside the body because it is sent as its own argument, not as part of the address
     * query.
     */
    private final String mSessionToken;

    /**
     * Constructor for initializing the location from address request for web
     *
     * @param googleApiKey the api key
     * @param address the address string
     * @param location the base location
     * @param radius preferring distance to the location
     * @param onResponseListener the response listener
     * @param onErrorListener the error listener
     * @param sessionToken the session token
     */
    public LocationFromAddressWebRequest(String googleApiKey, String address, String location, String radius,
        ResponseListener<PlacePredictionsResponse> onResponseListener, ErrorListener onErrorListener,
        String sessionToken) {

        // The body argument order differs from this constructor's order: address comes before the
        // key.
        super(new LocationFromAddressBody(address, googleApiKey, location, radius), onResponseListener, onErrorListener);
        mSessionToken = sessionToken;
    }

    @NonNull
    @Override
    protected Call<PlacePredictionsResponse> getCall() {
        return ApiManager.getInstance().getViaAPI().getLocationFromAddressWebWithLocation(
            getRequestBody().getAddress(),
            getRequestBody().getKey(),
            getRequestBody().getLocation(),
            getRequestBody().getRadius(),
            mSessionToken
        );
    }
}
