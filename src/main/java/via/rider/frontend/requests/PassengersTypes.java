/*
 * Fetches passenger types, with the reply typed as PassengerCountResponse, by sending a
 * PassengersTypesRequest made of session, persona and client data.
 */
package via.rider.frontend.requests;

import androidx.annotation.NonNull;

import retrofit2.Call;

import via.rider.frontend.ApiManager;
import via.rider.frontend.account.AccountSession;
import via.rider.frontend.listener.ErrorListener;
import via.rider.frontend.listener.ResponseListener;
import via.rider.frontend.client.ClientRequest;
import via.rider.frontend.requests.body.PassengersTypesRequest;
import via.rider.frontend.responses.PassengerCountResponse;

public class PassengersTypes  extends NetworkRequest<PassengerCountResponse,PassengersTypesRequest> {

    public PassengersTypes(AccountSession accountSession,
                           Long personaId,
                           ClientRequest clientRequest,
                           ResponseListener<PassengerCountResponse> responseListener,
                           ErrorListener errorListener){
        // The class's generic parameter is PassengersTypesRequest, so getRequestBody returns that
        // type and getPassengersTypes must accept it.
        super(new PassengersTypesRequest(accountSession, personaId, clientRequest), responseListener, errorListener);
    }

    @NonNull
    @Override
    protected Call<PassengerCountResponse> getCall() {
        // Builds the Call on the shared API instance without executing it.
        return ApiManager.getInstance().getViaAPI().getPassengersTypes(getRequestBody());
    }

}
