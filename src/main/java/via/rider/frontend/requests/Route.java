/*
 * Fetches a route by its string id. Session, persona, route id and client data form a RouteRequest
 * sent through getRoute, and this request is given its own retry policy.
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
import via.rider.frontend.requests.body.RouteRequest;
import via.rider.frontend.responses.RouteResponse;

public class Route extends NetworkRequest<RouteResponse,RouteRequest> {

    public Route(AccountSession accountSession,
                 Long personaId,
                 String routeId,
                 ClientRequest clientRequest,
                 ResponseListener<RouteResponse> responseListener,
                 ErrorListener errorListener){
        // routeId sits between personaId and clientRequest, the same order as in the constructor's
        // parameters.
        super(new RouteRequest(accountSession, personaId, routeId, clientRequest), responseListener, errorListener);

        // Uses the same initial delay of 3 and multiplier of 2 as AddPersonaRequest, but allows up
        // to 3 retries instead of 2.
        RetryPolicy retryPolicy = RetryPolicy.newBuilder()
                .withInitialDelay(3)
                .withRetryMultiplier(2)
                .withMaxRetries(3)
                .build();
        setRetryPolicy(retryPolicy);
    }

    @NonNull
    @Override
    protected Call<RouteResponse> getCall() {
        // Returns a Call that has not yet run; the retry settings are not consulted here.
        return ApiManager.getInstance().getViaAPI().getRoute(getRequestBody());
    }

}
