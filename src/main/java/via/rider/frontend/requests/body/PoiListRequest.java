/*
 * Carries only what BaseRequest builds from the session, city and client request; the class adds
 * no fields or logic of its own.
 */
package via.rider.frontend.requests.body;

import via.rider.frontend.account.AccountSession;
import via.rider.frontend.client.ClientRequest;

/**
 * Body of the points of interest call: the base fields only.
 */
public class PoiListRequest extends BaseRequest {
    public PoiListRequest(AccountSession whosAsking, Long cityId, ClientRequest clientRequest) {
        super(whosAsking, cityId, clientRequest);
    }
}
