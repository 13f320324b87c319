/*
 * Only the base fields are sent; the constructor takes the client request before the city, unlike
 * PoiListRequest.
 */
package via.rider.frontend.requests.body;

import via.rider.frontend.account.AccountSession;
import via.rider.frontend.client.ClientRequest;

/**
 * Body of the service area polygons call: the base fields only.
 */
public class ServiceAreaRequest extends BaseRequest {
    public ServiceAreaRequest(AccountSession whosAsking, ClientRequest clientRequest, Long cityId) {
        super(whosAsking, cityId, clientRequest);
    }
}
