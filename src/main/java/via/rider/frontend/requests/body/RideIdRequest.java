/*
 * Same JSON shape as RideDetailsRequest, but the constructor takes the city before the ride and
 * the client request last; both Long arguments are stored as given.
 */
package via.rider.frontend.requests.body;

import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.account.AccountSession;
import via.rider.frontend.client.ClientRequest;

/**
 * Body of the calls that need only a ride beside the base fields.
 */
public class RideIdRequest extends BaseRequest {
    @JsonProperty("ride_id")
    private final Long mRideId;

    public RideIdRequest(AccountSession whosAsking, Long cityId, Long rideId,
            ClientRequest clientRequest) {
        super(whosAsking, cityId, clientRequest);
        mRideId = rideId;
    }
}
