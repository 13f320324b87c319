/*
 * Geocodes an address. The address and key are held in a GoogleGeocodeRequest, and getCall passes
 * them as two separate arguments to getGoogleGeocode.
 */
package via.rider.frontend.requests;

import androidx.annotation.NonNull;

import retrofit2.Call;

import via.rider.frontend.ApiManager;
import via.rider.frontend.listener.ErrorListener;
import via.rider.frontend.listener.ResponseListener;
import via.rider.frontend.requests.body.GoogleGeocodeRequest;
import via.rider.frontend.responses.GeocodeResponse;

public class GoogleGeocode extends NetworkRequest<GeocodeResponse,GoogleGeocodeRequest> {

    public GoogleGeocode(String address,
                         String key,
                         ResponseListener<GeocodeResponse> responseListener,
                         ErrorListener errorListener){
        // The body takes the key first and the address second, the reverse of this constructor's
        // parameters.
        super(new GoogleGeocodeRequest(key,address),responseListener,errorListener);
    }

    @NonNull
    @Override
    protected Call<GeocodeResponse> getCall() {
        GoogleGeocodeRequest request = getRequestBody();
        // The API method gets the address first and the key second, matching the constructor's
        // order rather than the body's.
        return ApiManager.getInstance().getViaAPI().getGoogleGeocode(request.getAddress(), request.getKey());
    }

}
