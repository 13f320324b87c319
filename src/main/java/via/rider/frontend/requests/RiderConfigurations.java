/*
 * Fetches the rider app configuration through getRiderConfigurations using the generic BaseRequest
 * body. It gives this request the largest retry allowance of any request in this package.
 */
package via.rider.frontend.requests;

import androidx.annotation.NonNull;

import retrofit2.Call;

import via.rider.frontend.ApiManager;
import via.rider.frontend.RetryPolicy;
import via.rider.frontend.account.AccountSession;
import via.rider.frontend.listener.ErrorListener;
import via.rider.frontend.listener.ResponseListener;
import via.rider.frontend.client.ClientRequest;
import via.rider.frontend.requests.body.BaseRequest;
import via.rider.frontend.responses.AppConfigResponse;

public class RiderConfigurations extends NetworkRequest<AppConfigResponse,BaseRequest> {

    public RiderConfigurations(AccountSession accountSession,
                               Long personaId,
                               ClientRequest clientRequest,
                               ResponseListener<AppConfigResponse> responseListener,
                               ErrorListener errorListener){
        // The body must be passed through super before the retry policy is set, because Java
        // requires the superclass constructor to run first.
        super(new BaseRequest(accountSession, personaId, clientRequest), responseListener, errorListener);

        // This request uses an initial delay of 4, a multiplier of 2 and at most 7 retries,
        // against 2 for AddPersonaRequest and 3 for Route. These three are the only requests here
        // that set a policy.
        RetryPolicy retryPolicy = RetryPolicy.newBuilder()
                .withInitialDelay(4)
                .withMaxRetries(7)
                .withRetryMultiplier(2)
                .build();
        setRetryPolicy(retryPolicy);
    }

    @NonNull
    @Override
    protected Call<AppConfigResponse> getCall() {
        // Builds the Call from the stored body; the retry policy is not read here.
        return ApiManager.getInstance().getViaAPI().getRiderConfigurations(getRequestBody());
    }

}
