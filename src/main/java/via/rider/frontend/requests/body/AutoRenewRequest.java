/*
 * Immutable JSON body that holds the chosen auto renew flag beside the base request fields.
 */
package via.rider.frontend.requests.body;

import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.account.AccountSession;
import via.rider.frontend.client.ClientRequest;

/**
 * Body of the subscription auto renew setting call.
 */
public class AutoRenewRequest extends BaseRequest {
    @JsonProperty("auto_renew")
    private final Boolean mAutoRenew;

    /**
     * The city id comes last here but is handed to BaseRequest as in the other bodies. The Boolean
     * may be null.
     */
    public AutoRenewRequest(AccountSession whosAsking, ClientRequest clientRequest,
            Boolean autoRenew, Long cityId) {
        super(whosAsking, cityId, clientRequest);
        mAutoRenew = autoRenew;
    }
}
