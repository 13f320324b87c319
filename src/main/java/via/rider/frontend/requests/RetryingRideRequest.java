package via.rider.frontend.requests;

import via.rider.frontend.RetryPolicy;
import via.rider.frontend.listener.ErrorListener;
import via.rider.frontend.listener.ResponseListener;
import via.rider.frontend.account.AccountSession;
import via.rider.frontend.client.ClientRequest;
import via.rider.frontend.responses.ServicePolygons;

/**
 * A service area request that retries on failure instead of failing on the first error.
 */
public class RetryingRideRequest extends ServiceAreaRequest {

    /**
     * Retrying Ride Request
     * Service area request with a retry policy
     *
     * @param accountSession accountSession from currently logged in rider
     * @param areaId current servicearea of rider
     * @param clientRequest currently active request values
     * @param responseListener listens for completed request
     * @param errorListener listens for request error
     */
    public RetryingRideRequest(AccountSession accountSession, Long areaId, ClientRequest clientRequest,
                               ResponseListener<ServicePolygons> responseListener,
                               ErrorListener errorListener) {
        // The area body is built here, and the call and response handling come from
        // ServiceAreaRequest.
        super(new via.rider.frontend.requests.body.ServiceAreaRequest(accountSession, clientRequest, areaId), responseListener, errorListener);
        // The policy is set after super, so it replaces the parent's policy. The delay starts at 4
        // and is scaled by 2 per retry, with up to 7 retries.
        setRetryPolicy(RetryPolicy.newBuilder().withRetryMultiplier(2).withMaxRetries(7).withInitialDelay(4).build());
    }
}
