/*
 * Immutable JSON body that holds the chosen auto refill flag on top of the base request fields.
 */
package via.rider.frontend.requests.body;

import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.account.AccountSession;
import via.rider.frontend.client.ClientRequest;

/**
 * Body of the auto refill setting call.
 */
public class AutoRefillRequest extends BaseRequest {
    /**
     * This is a boxed Boolean, so it can be null as well as true or false, and the constructor
     * passes any of the three through.
     */
    @JsonProperty("do_auto_refill")
    private final Boolean mAutoRefill;

    public AutoRefillRequest(AccountSession whosAsking, Long cityId, Boolean autoRefill,
            ClientRequest clientRequest) {
        super(whosAsking, cityId, clientRequest);
        mAutoRefill = autoRefill;
    }
}
