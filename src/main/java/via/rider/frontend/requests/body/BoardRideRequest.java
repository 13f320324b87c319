/*
 * Immutable JSON body that names the ride being boarded by its id, on top of the base request
 * fields.
 */
package via.rider.frontend.requests.body;

import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.account.AccountSession;
import via.rider.frontend.client.ClientRequest;

/**
 * Body of the board ride call.
 */
public class BoardRideRequest extends BaseRequest {
    @JsonProperty("ride_id")
    private final Long mRideId;

    /**
     * The ride id is stored as given, with no checks.
     */
    public BoardRideRequest(AccountSession whosAsking, Long cityId, Long rideId,
            ClientRequest clientRequest) {
        super(whosAsking, cityId, clientRequest);
        mRideId = rideId;
    }
}
