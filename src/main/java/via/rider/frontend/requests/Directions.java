/*
 * Requests a route between two map points. Origin, destination and key are held in a
 * DirectionsRequest body, and getCall unpacks them into three separate arguments of getDirections.
 */
package via.rider.frontend.requests;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.model.LatLng;

import retrofit2.Call;

import via.rider.frontend.ApiManager;
import via.rider.frontend.listener.ErrorListener;
import via.rider.frontend.listener.ResponseListener;
import via.rider.frontend.requests.body.DirectionsRequest;
import via.rider.frontend.responses.RoutesStatusResponse;

public class Directions extends NetworkRequest<RoutesStatusResponse,DirectionsRequest> {

    public Directions(LatLng origin,
                      LatLng destination,
                      String key,
                      ResponseListener<RoutesStatusResponse> responseListener,
                      ErrorListener errorListener){
        // The body only groups the three values for later use; it is never sent as a whole object.
        super(new DirectionsRequest(origin,destination,key),responseListener,errorListener);
    }

    @NonNull
    @Override
    protected Call<RoutesStatusResponse> getCall() {
        // Reads the stored body once and passes its fields one by one, so the API method receives
        // origin, destination and key as separate parameters rather than as a request object.
        DirectionsRequest request = getRequestBody();
        return ApiManager.getInstance().getViaAPI().getDirections(request.getOrigin(),request.getDestination(),request.getApiKey());
    }

}
