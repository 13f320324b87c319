/*
 * Adds the route_identifier string to the base fields; it is stored as given, so a null identifier
 * reaches the body unchanged.
 */
package via.rider.frontend.requests.body;

import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.account.AccountSession;
import via.rider.frontend.client.ClientRequest;

/**
 * Body of the route call.
 */
public class RouteRequest extends BaseRequest {
    @JsonProperty("route_identifier")
    private final String mRouteIdentifier;

    public RouteRequest(AccountSession whosAsking, Long cityId, String routeIdentifier,
            ClientRequest clientRequest) {
        super(whosAsking, cityId, clientRequest);
        mRouteIdentifier = routeIdentifier;
    }
}
