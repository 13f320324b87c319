package via.rider.frontend.requests.body;

import via.rider.frontend.account.AccountSession;
import via.rider.frontend.client.ClientRequest;

/**
 * Body of the travel reasons call: the base fields only.
 */
public class TravelReasonsRequest extends BaseRequest {
    public TravelReasonsRequest(AccountSession whosAsking, Long cityId, ClientRequest clientRequest) {
        super(whosAsking, cityId, clientRequest);
    }
}
