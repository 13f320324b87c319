/*
 * Adds ride_id to the base fields to ask about one ride.
 */
package via.rider.frontend.requests.body;

import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.account.AccountSession;
import via.rider.frontend.client.ClientRequest;

/**
 * Body of the ride history details call.
 */
public class RideDetailsRequest extends BaseRequest {
    @JsonProperty("ride_id")
    private final Long mRideId;

    /**
     * The order is client request, ride, then city, unlike RideIdRequest, so the two Longs must
     * not be swapped.
     */
    public RideDetailsRequest(AccountSession whosAsking, ClientRequest clientRequest, Long rideId,
            Long cityId) {
        super(whosAsking, cityId, clientRequest);
        mRideId = rideId;
    }
}
