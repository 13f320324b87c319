/*
 * Requests commuter benefits bins using only the generic BaseRequest body of session, persona and
 * client data, sent through getCommuterBenefits.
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
import via.rider.frontend.responses.CommuterBenefitsBinsResponse;

public class CommuterBenefits extends NetworkRequest<CommuterBenefitsBinsResponse,BaseRequest> {

    public CommuterBenefits(AccountSession accountSession,
                            Long personaId,
                            ClientRequest clientRequest,
                            ResponseListener<CommuterBenefitsBinsResponse> responseListener,
                            ErrorListener errorListener){
        // No endpoint-specific fields are needed, so the plain BaseRequest is used. Popup,
        // EnjoyTheRideScreenStrings, RecurringPreScheduledRide and RiderConfigurations build the
        // same body and differ only in the API method they call.
        super(new BaseRequest(accountSession, personaId, clientRequest), responseListener, errorListener);
    }

    @NonNull
    @Override
    protected Call<CommuterBenefitsBinsResponse> getCall() {
        // Builds the Call on the API held by the ApiManager singleton; the response is typed as
        // CommuterBenefitsBinsResponse.
        return ApiManager.getInstance().getViaAPI().getCommuterBenefits(getRequestBody());
    }

}
