package via.rider.frontend.requests;

import androidx.annotation.NonNull;

import retrofit2.Call;
import via.rider.frontend.ApiManager;
import via.rider.frontend.listener.ErrorListener;
import via.rider.frontend.listener.ResponseListener;
import via.rider.frontend.account.AccountSession;
import via.rider.frontend.client.ClientRequest;
import via.rider.frontend.entity.payment.PaymentMethodInfo;
import via.rider.frontend.requests.body.TippingRequest;
import via.rider.frontend.responses.TippingOptions;

/**
 * Submits a post-ride tip, given as a value, a percentage or both, charged to the given payment
 * method.
 */
public class PostRideTippingRequest extends NetworkRequest<TippingOptions, TippingRequest> {

    /**
     * Post Tipping Request
     *
     * @param accountSession currently active accountSession
     * @param rideId currently active rideId
     * @param clientRequest currently active request values
     * @param tipValue selected tip value
     * @param tipPercentage selected tip percentage
     * @param paymentMethodInfo currently active paymentMethodInfo
     * @param responseListener listens for completed request
     * @param errorListener listens for request error
     */
    public PostRideTippingRequest(AccountSession accountSession, Long rideId,
                                  ClientRequest clientRequest, Integer tipValue, Integer tipPercentage,
                                  PaymentMethodInfo paymentMethodInfo, ResponseListener<TippingOptions> responseListener, ErrorListener errorListener) {
        // TippingRequest takes tipValue before clientRequest. Both tip arguments are Integer, so
        // swapping tipValue and tipPercentage compiles silently.
        super(new TippingRequest(accountSession, rideId, tipValue, clientRequest, tipPercentage, paymentMethodInfo),
                responseListener, errorListener);
    }

    /**
     * This returns a new Retrofit call each time, because a Call is single use.
     */
    @Override
    @NonNull
    protected Call<TippingOptions> getCall() {
        return ApiManager.getInstance().getViaAPI().getPostRideTipping(getRequestBody());
    }
}
