/*
 * Adds a persona for the account by sending an AddPersonaRequest2 body, and gives this request its
 * own retry settings instead of leaving it without a policy.
 */
package via.rider.frontend.requests;

import androidx.annotation.NonNull;

import retrofit2.Call;

import via.rider.frontend.ApiManager;
import via.rider.frontend.RetryPolicy;
import via.rider.frontend.entity.persona.Persona;
import via.rider.frontend.account.AccountSession;
import via.rider.frontend.listener.ErrorListener;
import via.rider.frontend.listener.ResponseListener;
import via.rider.frontend.client.ClientRequest;
import via.rider.frontend.requests.body.AddPersonaRequest2;
import via.rider.frontend.responses.PersonasResponse;

public class AddPersonaRequest extends NetworkRequest<PersonasResponse,AddPersonaRequest2> {

    public AddPersonaRequest(AccountSession accountSession,
                             Persona persona,
                             Long tripActionParamValId,
                             ClientRequest clientRequest,
                             ResponseListener<PersonasResponse> responseListener,
                             ErrorListener errorListener){

        // Java requires the superclass constructor to run first, so the retry policy can only be
        // set after the body and listeners are passed on.
        super(new AddPersonaRequest2(accountSession, persona, tripActionParamValId, clientRequest), responseListener, errorListener);

        // This request uses an initial delay of 3, a multiplier of 2 and at most 2 retries. Route
        // uses 3 retries and RiderConfigurations uses 7, both with the same multiplier.
        RetryPolicy retryPolicy = RetryPolicy.newBuilder()
                .withInitialDelay(3)
                .withMaxRetries(2)
                .withRetryMultiplier(2)
                .build();

        setRetryPolicy(retryPolicy);

    }

    @NonNull
    @Override
    protected Call<PersonasResponse> getCall() {
        // Only builds the Retrofit Call from the stored body; the retry policy set above is not
        // read here.
        return ApiManager.getInstance().getViaAPI().addPersonaRequest(getRequestBody());
    }

}
