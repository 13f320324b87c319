/*
 * Immutable JSON body that sends a coordinate pair together with the base request fields.
 */
package via.rider.frontend.requests.body;

import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.account.AccountSession;
import via.rider.frontend.client.ClientRequest;
import via.rider.frontend.entity.location.Coordinates;

/**
 * Body of the city lookup for a location.
 */
public class CityRequest extends BaseRequest {
    @JsonProperty("location")
    private final Coordinates mLocation;

    /**
     * The location comes first in the argument list and the session last, the reverse of most
     * bodies here.
     */
    public CityRequest(Coordinates location, Long cityId, ClientRequest clientRequest,
            AccountSession whosAsking) {
        super(whosAsking, cityId, clientRequest);
        mLocation = location;
    }
}
