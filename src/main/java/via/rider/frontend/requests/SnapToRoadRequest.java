package via.rider.frontend.requests;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.model.LatLng;

import retrofit2.Call;

import via.rider.frontend.ApiManager;
import via.rider.frontend.listener.ErrorListener;
import via.rider.frontend.listener.ResponseListener;
import via.rider.frontend.requests.body.SnapToRoadRequestBody;
import via.rider.frontend.responses.SnappedPointsResponse;

/**
 * Holds the request to get snap to road result
 */
public class SnapToRoadRequest extends NetworkRequest<SnappedPointsResponse, SnapToRoadRequestBody> {

    /**
     * The main constructor for sending request
     *
     * @param path to snap to road
     * @param interpolate to interpolate the path
     * @param googleApiKey the api key of google
     * @param onResponseListener the response listener
     * @param onErrorListener the error listener
     */
    public SnapToRoadRequest(LatLng path, boolean interpolate, String googleApiKey,
        ResponseListener<SnappedPointsResponse> onResponseListener, ErrorListener onErrorListener) {

        // The body only carries the values; getCall reads them back one by one, so a field added
        // here must also be passed there.
        super(new SnapToRoadRequestBody(path, interpolate, googleApiKey), onResponseListener, onErrorListener);
    }

    @NonNull
    @Override
    protected Call<SnappedPointsResponse> getCall() {
        // A fresh Retrofit call is built on every send, so a retry never reuses an already
        // executed call.
        return ApiManager.getInstance().getViaAPI().getSnapToRoad(
            getRequestBody().getPath(),
            getRequestBody().getInterpolate(),
            getRequestBody().getKey()
        );
    }
}
