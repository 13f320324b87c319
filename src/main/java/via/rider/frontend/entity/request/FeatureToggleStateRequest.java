/*
 * The constructor forwards the asking session, city id and client request to BaseRequest
 * unchanged, in that order, and keeps no state of its own.
 */
package via.rider.frontend.entity.request;

import via.rider.frontend.account.AccountSession;
import via.rider.frontend.client.ClientRequest;
import via.rider.frontend.requests.body.BaseRequest;

/**
 * Body of the feature toggle state change call: the base fields only.
 */
public class FeatureToggleStateRequest extends BaseRequest {
    public FeatureToggleStateRequest(AccountSession whosAsking, Long cityId, ClientRequest clientRequest) {
        super(whosAsking, cityId, clientRequest);
    }
}
