package via.rider.frontend.requests;

import androidx.annotation.NonNull;

import retrofit2.Call;
import via.rider.frontend.ApiManager;
import via.rider.frontend.listener.ErrorListener;
import via.rider.frontend.listener.ResponseListener;
import via.rider.frontend.account.AccountSession;
import via.rider.frontend.client.ClientRequest;
import via.rider.frontend.responses.DefaultPaymentUpdate;

/**
 * Removes a stored card. The response reports the resulting default payment.
 */
public class RemoveCreditCardRequest extends NetworkRequest<DefaultPaymentUpdate, via.rider.frontend.requests.body.RemoveCreditCardRequest> {

    /**
     * Remove Credit Card Request
     *
     * @param accountSession currently active accountSession
     * @param cardId currently active card ID
     * @param riderId riderId of current rider
     * @param clientRequest currently active request values
     * @param responseListener listens for completed request
     * @param errorListener listens for request error
     */
    public RemoveCreditCardRequest(AccountSession accountSession, long cardId, Long riderId,
                                   ClientRequest clientRequest,
                                   ResponseListener<DefaultPaymentUpdate> responseListener,
                                   ErrorListener errorListener) {
        // cardId is a primitive long, so it can never be null, while riderId is a boxed Long. The
        // body is fully qualified because of the shared simple name.
        super(new via.rider.frontend.requests.body.RemoveCreditCardRequest(accountSession, cardId, riderId, clientRequest), responseListener, errorListener);
    }

    /**
     * This returns a fresh Retrofit call each time, because a Call runs once.
     */
    @Override
    @NonNull
    protected Call<DefaultPaymentUpdate> getCall() {
        return ApiManager.getInstance().getViaAPI().removeCreditCard(getRequestBody());
    }
}
