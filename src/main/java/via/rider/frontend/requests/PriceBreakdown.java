/*
 * Requests a price breakdown. Session, persona, client data and a promotion code form a
 * PriceBreakdownRequest sent through getPriceBreakdown, and the reply is typed as
 * PricingBreakdownResponse.
 */
package via.rider.frontend.requests;

import androidx.annotation.NonNull;

import retrofit2.Call;

import via.rider.frontend.ApiManager;
import via.rider.frontend.account.AccountSession;
import via.rider.frontend.listener.ErrorListener;
import via.rider.frontend.listener.ResponseListener;
import via.rider.frontend.client.ClientRequest;
import via.rider.frontend.requests.body.PriceBreakdownRequest;
import via.rider.frontend.responses.PricingBreakdownResponse;

public class PriceBreakdown extends NetworkRequest<PricingBreakdownResponse,PriceBreakdownRequest> {

    public PriceBreakdown(AccountSession accountSession,
                          Long personaId,
                          ClientRequest clientRequest,
                          Long promotionCode,
                          ResponseListener<PricingBreakdownResponse> responseListener,
                          ErrorListener errorListener){
        // The promotion code is a boxed Long placed last in the body and passed on unchanged, even
        // when null.
        super(new PriceBreakdownRequest(accountSession, personaId, clientRequest, promotionCode), responseListener, errorListener);
    }

    @NonNull
    @Override
    protected Call<PricingBreakdownResponse> getCall() {
        // Builds the Retrofit Call from the stored body without sending it.
        return ApiManager.getInstance().getViaAPI().getPriceBreakdown(getRequestBody());
    }

}
