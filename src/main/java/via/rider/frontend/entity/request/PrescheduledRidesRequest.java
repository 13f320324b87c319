/*
 * Its constructor passes the session, city id and client request up to BaseRequest untouched and
 * adds no fields or checks.
 */
package via.rider.frontend.entity.request;

import via.rider.frontend.account.AccountSession;
import via.rider.frontend.client.ClientRequest;
import via.rider.frontend.requests.body.BaseRequest;

/**
 * Body of the prescheduled rides call: the base fields only.
 */
public class PrescheduledRidesRequest extends BaseRequest {
    public PrescheduledRidesRequest(AccountSession whosAsking, Long cityId, ClientRequest clientRequest) {
        super(whosAsking, cityId, clientRequest);
    }
}
