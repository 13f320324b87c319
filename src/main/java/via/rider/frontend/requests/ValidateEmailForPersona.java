/*
 * Validates an email for a persona. Session, email, persona and client data form a
 * ValidateEmailRequest sent through validateEmailForPersonaRequest.
 */
package via.rider.frontend.requests;

import androidx.annotation.NonNull;

import retrofit2.Call;

import via.rider.frontend.ApiManager;
import via.rider.frontend.account.AccountSession;
import via.rider.frontend.listener.ErrorListener;
import via.rider.frontend.listener.ResponseListener;
import via.rider.frontend.client.ClientRequest;
import via.rider.frontend.requests.body.ValidateEmailRequest;
import via.rider.frontend.responses.EmptyResponse;

public class ValidateEmailForPersona extends NetworkRequest<EmptyResponse,ValidateEmailRequest> {

    public ValidateEmailForPersona(AccountSession accountSession,
                                   String email,
                                   Long personaId,
                                   ClientRequest clientRequest,
                                   ResponseListener<EmptyResponse> responseListener,
                                   ErrorListener errorListener){
        // The email string is passed on as given; this class does no checking of its own before
        // the body is built.
        super(new ValidateEmailRequest(accountSession, email, personaId, clientRequest), responseListener, errorListener);
    }

    @NonNull
    @Override
    protected Call<EmptyResponse> getCall() {
        // The reply is typed as EmptyResponse, so the response listener must be a ResponseListener
        // of that type.
        return ApiManager.getInstance().getViaAPI().validateEmailForPersonaRequest(getRequestBody());
    }
}
