/*
 * Immutable JSON body that gives a whitelist type number and an endpoint type, beside the base
 * request fields.
 */
package via.rider.frontend.requests.body;

import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.account.AccountSession;
import via.rider.frontend.client.ClientRequest;
import via.rider.frontend.entity.location.EndpointType;

/**
 * Body of the manual selection whitelist call for one endpoint of the ride.
 */
public class ManualSelectionRequest extends BaseRequest {
    /**
     * A raw int with no mapping in this class, so the caller chooses the value sent.
     */
    @JsonProperty("whitelist_type")
    private final int mWhitelistType;
    @JsonProperty("endpoint_type")
    private final EndpointType mEndpointType;

    public ManualSelectionRequest(AccountSession whosAsking, ClientRequest clientRequest,
            int whitelistType, EndpointType endpointType, Long cityId) {
        super(whosAsking, cityId, clientRequest);
        mWhitelistType = whitelistType;
        mEndpointType = endpointType;
    }
}
