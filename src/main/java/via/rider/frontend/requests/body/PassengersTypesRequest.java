/*
 * A distinct type with nothing added, so its JSON matches that of a plain BaseRequest built from
 * the same three values.
 */
package via.rider.frontend.requests.body;

import via.rider.frontend.account.AccountSession;
import via.rider.frontend.client.ClientRequest;

/**
 * Body of the passenger types call: the base fields only.
 */
public class PassengersTypesRequest extends BaseRequest {
    public PassengersTypesRequest(AccountSession whosAsking, Long cityId, ClientRequest clientRequest) {
        super(whosAsking, cityId, clientRequest);
    }
}
