/*
 * Wraps a card edit in the shared NetworkRequest flow. The constructor packs the arguments into
 * the body, and getCall hands that body to editCreditCard, whose CreditCardResponse reaches the
 * response listener.
 */
package via.rider.frontend.requests;

import androidx.annotation.NonNull;

import retrofit2.Call;
import via.rider.frontend.ApiManager;
import via.rider.frontend.account.AccountSession;
import via.rider.frontend.client.ClientRequest;
import via.rider.frontend.entity.payment.PaymentMethodResult;
import via.rider.frontend.listener.ErrorListener;
import via.rider.frontend.listener.ResponseListener;
import via.rider.frontend.responses.CreditCardResponse;

/**
 * Updates a saved payment instrument with the given PaymentMethodResult. The body type shares this
 * simple name, hence the fully qualified reference.
 */
public class EditCreditCardRequest extends NetworkRequest<CreditCardResponse, via.rider.frontend.requests.body.EditCreditCardRequest> {

    /**
     * instrumentId and paymentMethod go into the body unchanged. The body receives the values in
     * the order session, email, clientRequest, instrumentId, paymentMethod, which matches this
     * signature.
     */
    public EditCreditCardRequest(AccountSession session, Long email, ClientRequest clientRequest,
                                 Long instrumentId, PaymentMethodResult paymentMethod,
                                 ResponseListener<CreditCardResponse> responseListener, ErrorListener errorListener) {
        super(new via.rider.frontend.requests.body.EditCreditCardRequest(session, email, clientRequest, instrumentId, paymentMethod), responseListener, errorListener);
    }

    /**
     * Builds a new Call from the stored body whenever asked. Nothing is sent until that Call is
     * run.
     */
    @NonNull
    @Override
    protected Call<CreditCardResponse> getCall() {
        return ApiManager.getInstance().getViaAPI().editCreditCard(getRequestBody());
    }
}
