/*
 * Fetches screen strings through getEnjoyTheRideScreenStrings using the generic BaseRequest body;
 * the reply is typed as PromoHeadersResponse.
 */
package via.rider.frontend.requests;

import androidx.annotation.NonNull;

import retrofit2.Call;

import via.rider.frontend.ApiManager;
import via.rider.frontend.account.AccountSession;
import via.rider.frontend.listener.ErrorListener;
import via.rider.frontend.listener.ResponseListener;
import via.rider.frontend.client.ClientRequest;
import via.rider.frontend.requests.body.BaseRequest;
import via.rider.frontend.responses.PromoHeadersResponse;

public class EnjoyTheRideScreenStrings  extends NetworkRequest<PromoHeadersResponse,BaseRequest> {

    public EnjoyTheRideScreenStrings(AccountSession accountSession,
                                     Long personaId,
                                     ClientRequest clientRequest,
                                     ResponseListener<PromoHeadersResponse> responseListener,
                                     ErrorListener errorListener){
        // Builds the same body as CommuterBenefits and Popup: session, persona and client data
        // only, in that order.
        super(new BaseRequest(accountSession, personaId, clientRequest), responseListener, errorListener);
    }

    @NonNull
    @Override
    protected Call<PromoHeadersResponse> getCall() {
        // Returns a Call that has not yet run. The response class name does not follow the
        // endpoint name, so the listener must be typed as PromoHeadersResponse.
        return ApiManager.getInstance().getViaAPI().getEnjoyTheRideScreenStrings(getRequestBody());
    }
}
