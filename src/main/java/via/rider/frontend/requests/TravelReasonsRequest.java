/*
 * Sends a caller-built body to getTravelReasons and returns a TravelReasonsResponse. Unlike the
 * other requests here, nothing is assembled in the constructor.
 */
package via.rider.frontend.requests;

import androidx.annotation.NonNull;

import retrofit2.Call;
import via.rider.frontend.ApiManager;
import via.rider.frontend.listener.ErrorListener;
import via.rider.frontend.listener.ResponseListener;
import via.rider.frontend.responses.TravelReasonsResponse;

public class TravelReasonsRequest extends NetworkRequest<TravelReasonsResponse, via.rider.frontend.requests.body.TravelReasonsRequest> {

    /**
     * The body object is handed to super as given, so its fields are whatever the caller set
     * before construction.
     */
    public TravelReasonsRequest(
            via.rider.frontend.requests.body.TravelReasonsRequest travelReasonsRequest,
            ResponseListener<TravelReasonsResponse> responseListener,
            ErrorListener
                    errorListener) {
        super(travelReasonsRequest, responseListener, errorListener);
    }

    /**
     * New Call per invocation over that body.
     */
    @NonNull
    @Override
    protected Call<TravelReasonsResponse> getCall() {
        return ApiManager.getInstance().getViaAPI().getTravelReasons(getRequestBody());
    }
}
