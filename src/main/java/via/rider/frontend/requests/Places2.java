/*
 * Fetches details for a place id. The id and key go into a PlacesRequest body while the session
 * token is kept in a separate field, and getCall sends all three as separate arguments to
 * getPlaces.
 */
package via.rider.frontend.requests;

import androidx.annotation.NonNull;

import retrofit2.Call;

import via.rider.frontend.ApiManager;
import via.rider.frontend.listener.ErrorListener;
import via.rider.frontend.listener.ResponseListener;
import via.rider.frontend.requests.body.PlacesRequest;
import via.rider.frontend.responses.StatusResultResponse;

public class Places2 extends NetworkRequest<StatusResultResponse,PlacesRequest>{

    /**
     * Kept outside the body because PlacesRequest takes only the place id and key. The field is
     * final and set once in the constructor.
     */
    private final String mSessionToken;

    public Places2(String placeid,
                   String key,
                   ResponseListener<StatusResultResponse> responseListener,
                   ErrorListener errorListener,
                   String sessionToken){
        super(new PlacesRequest(placeid,key),responseListener,errorListener);
        mSessionToken = sessionToken;
    }

    @NonNull
    @Override
    protected Call<StatusResultResponse> getCall() {
        PlacesRequest request = getRequestBody();
        // The token is read from this object, not from the body, and is passed as given, including
        // null.
        return ApiManager.getInstance().getViaAPI().getPlaces(request.getPlaceId(), request.getKey(), mSessionToken);
    }

}
