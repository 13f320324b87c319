/*
 * Adds a card to the rider's account. The card details, persona and promotion code go into an
 * AddCreditCardRequest body, and getCall sends that body through the shared API.
 */
package via.rider.frontend.requests;

import androidx.annotation.NonNull;

import retrofit2.Call;

import via.rider.frontend.ApiManager;
import via.rider.frontend.entity.payment.PaymentMethodResult;
import via.rider.frontend.account.AccountSession;
import via.rider.frontend.listener.ErrorListener;
import via.rider.frontend.listener.ResponseListener;
import via.rider.frontend.client.ClientRequest;
import via.rider.frontend.requests.body.AddCreditCardRequest;
import via.rider.frontend.responses.CreditCardResponse;

public class AddCreditCard  extends NetworkRequest<CreditCardResponse,AddCreditCardRequest> {


    public AddCreditCard(AccountSession accountSession,
                         Long personaId,
                         ClientRequest clientRequest,
                         PaymentMethodResult creditCardDetails,
                         Long promotionCode,
                         ResponseListener<CreditCardResponse> responseListener,
                         ErrorListener errorListener){
        // promotionCode is a boxed Long and is passed on as it is, so a null promotion reaches the
        // body unchanged.
        super(new AddCreditCardRequest(accountSession, personaId, clientRequest, creditCardDetails, promotionCode), responseListener, errorListener);
    }

    @NonNull
    @Override
    protected Call<CreditCardResponse> getCall() {
        // Returns a new Retrofit Call that carries the stored body and has not yet run. The
        // listeners given to the constructor are not used here.
        return ApiManager.getInstance().getViaAPI().addCreditCard(getRequestBody());
    }

}
