/*
 * Sends both the new and the old passenger count with the ride, so the body states the change,
 * such as old_count 1 and new_count 3, rather than only a total.
 */
package via.rider.frontend.requests.body;

import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.account.AccountSession;
import via.rider.frontend.client.ClientRequest;

/**
 * Body of the passenger count update of a ride.
 */
public class UpdatePassengerCountRequest extends BaseRequest {
    @JsonProperty("new_count")
    private final int mNewCount;
    @JsonProperty("old_count")
    private final int mOldCount;
    @JsonProperty("ride_id")
    private final Long mRideId;

    /**
     * The counts come first, new before old; both are ints, so swapping them compiles and reverses
     * the change.
     */
    public UpdatePassengerCountRequest(int newCount, int oldCount, Long rideId,
            AccountSession whosAsking, Long cityId, ClientRequest clientRequest) {
        super(whosAsking, cityId, clientRequest);
        mNewCount = newCount;
        mOldCount = oldCount;
        mRideId = rideId;
    }
}
