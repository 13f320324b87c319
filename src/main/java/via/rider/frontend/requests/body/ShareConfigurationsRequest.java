/*
 * Adds nothing to BaseRequest; the constructor only forwards the session, city and client request,
 * so the body's shape is entirely the base class's.
 */
package via.rider.frontend.requests.body;

import via.rider.frontend.account.AccountSession;
import via.rider.frontend.client.ClientRequest;

/**
 * Body of the sharing configuration call: the base fields only.
 */
public class ShareConfigurationsRequest extends BaseRequest {
    public ShareConfigurationsRequest(AccountSession whosAsking, Long cityId, ClientRequest clientRequest) {
        super(whosAsking, cityId, clientRequest);
    }
}
