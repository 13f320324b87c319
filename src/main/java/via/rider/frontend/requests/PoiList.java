/*
 * Fetches a list of points of interest from a PoiListRequest that the caller builds, and sends it
 * through getPoiList.
 */
package via.rider.frontend.requests;

import androidx.annotation.NonNull;

import retrofit2.Call;

import via.rider.frontend.ApiManager;
import via.rider.frontend.listener.ErrorListener;
import via.rider.frontend.listener.ResponseListener;
import via.rider.frontend.requests.body.PoiListRequest;
import via.rider.frontend.responses.PointsOfInterestResponse;

public class PoiList extends NetworkRequest<PointsOfInterestResponse,PoiListRequest> {

    public PoiList(PoiListRequest poisListRequest,
                   ResponseListener<PointsOfInterestResponse> responseListener,
                   ErrorListener errorListener){
        // The caller's body is handed on unchanged, together with both listeners.
        super(poisListRequest, responseListener, errorListener);
    }

    @NonNull
    @Override
    protected Call<PointsOfInterestResponse> getCall() {
        // Returns a Call typed to PointsOfInterestResponse; the call has not yet run.
        return ApiManager.getInstance().getViaAPI().getPoiList(getRequestBody());
    }

}
