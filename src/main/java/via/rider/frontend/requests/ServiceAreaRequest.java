/*
 * Abstract base for service-area polygon requests. Callers supply a prebuilt body, and getCall
 * sends it to the service-area API endpoint, which answers with ServicePolygons.
 */
package via.rider.frontend.requests;

import androidx.annotation.NonNull;

import retrofit2.Call;

import via.rider.frontend.ApiManager;
import via.rider.frontend.listener.ErrorListener;
import via.rider.frontend.listener.ResponseListener;
import via.rider.frontend.responses.ServicePolygons;

/**
 * Holds the request to get service area
 */
public abstract class ServiceAreaRequest extends NetworkRequest<ServicePolygons, via.rider.frontend.requests.body.ServiceAreaRequest> {

    /**
     * The body is stored as given, with no check on it.
     */
    public ServiceAreaRequest(via.rider.frontend.requests.body.ServiceAreaRequest request,
                              ResponseListener<ServicePolygons> onResponseListener,
                              ErrorListener onErrorListener) {

        super(request, onResponseListener, onErrorListener);
    }

    @NonNull
    @Override
    protected Call<ServicePolygons> getCall() {
        return ApiManager.getInstance().getViaAPI().getServiceArea(
            getRequestBody()
        );
    }
}
