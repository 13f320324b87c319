/*
 * Fetches TippingOptions from getTipping, sending rideId and cardLastFour together with session
 * and client data.
 */
package via.rider.frontend.requests;

import androidx.annotation.NonNull;

import retrofit2.Call;
import via.rider.frontend.ApiManager;
import via.rider.frontend.account.AccountSession;
import via.rider.frontend.client.ClientRequest;
import via.rider.frontend.listener.ErrorListener;
import via.rider.frontend.listener.ResponseListener;
import via.rider.frontend.responses.TippingOptions;

public class TippingRequest extends NetworkRequest<TippingOptions, via.rider.frontend.requests.body.TippingRequest> {

    /**
     * The body gets rideId before clientRequest and a null sixth argument, so that field is always
     * sent as null from this class.
     */
    public TippingRequest(AccountSession session, Long email, ClientRequest clientRequest,
                          Integer rideId, Integer cardLastFour, ResponseListener<TippingOptions> responseListener, ErrorListener errorListener) {
        super(new via.rider.frontend.requests.body.TippingRequest(session, email, rideId, clientRequest, cardLastFour, null),
                responseListener, errorListener);
    }

    /**
     * Returns a new Call for the stored body.
     */
    @NonNull
    @Override
    protected Call<TippingOptions> getCall() {
        return ApiManager.getInstance().getViaAPI().getTipping(getRequestBody());
    }
}
