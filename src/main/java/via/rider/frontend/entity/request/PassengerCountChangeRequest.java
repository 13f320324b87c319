/*
 * One type serves confirm, dismiss and rebook alike, since its constructor only forwards session,
 * city id and client request to BaseRequest.
 */
package via.rider.frontend.entity.request;

import via.rider.frontend.account.AccountSession;
import via.rider.frontend.client.ClientRequest;
import via.rider.frontend.requests.body.BaseRequest;

/**
 * Body of the passenger count change confirm, dismiss and rebook calls: the base fields only.
 */
public class PassengerCountChangeRequest extends BaseRequest {
    public PassengerCountChangeRequest(AccountSession whosAsking, Long cityId, ClientRequest clientRequest) {
        super(whosAsking, cityId, clientRequest);
    }
}
