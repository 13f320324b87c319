/*
 * Turns a position given as a string into geocode results. The key, position and result type go
 * into a GoogleReverseGeocodeRequest, and getCall passes them separately to
 * getGoogleReverseGeocode.
 */
package via.rider.frontend.requests;

import androidx.annotation.NonNull;

import retrofit2.Call;

import via.rider.frontend.ApiManager;
import via.rider.frontend.listener.ErrorListener;
import via.rider.frontend.listener.ResponseListener;
import via.rider.frontend.requests.body.GoogleReverseGeocodeRequest;
import via.rider.frontend.responses.GeocodeResponse;

public class GoogleReverseGeocode extends NetworkRequest<GeocodeResponse,GoogleReverseGeocodeRequest> {

    public GoogleReverseGeocode(String latLng,
                                String key,
                                String resultType,
                                ResponseListener<GeocodeResponse> responseListener,
                                ErrorListener errorListener){
        // The body takes the key first, then latLng and resultType, whereas the constructor takes
        // the key second.
        super(new GoogleReverseGeocodeRequest(key,latLng,resultType),responseListener,errorListener);
    }

    @NonNull
    @Override
    protected Call<GeocodeResponse> getCall() {
        GoogleReverseGeocodeRequest request = getRequestBody();
        // The key also comes first here, matching the body's order rather than the constructor's.
        // latLng is passed as the string given, with no parsing in this class.
        return ApiManager.getInstance().getViaAPI().getGoogleReverseGeocode(request.getKey(),request.getLatLng(),request.getResultType());
    }

}
