/*
 * Immutable JSON body that gives a ride id and the passenger count before the change, beside the
 * base request fields.
 */
package via.rider.frontend.requests.body;

import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.account.AccountSession;
import via.rider.frontend.client.ClientRequest;

/**
 * Body of the price estimate for a passenger count change.
 */
public class EstimatePassengerCountRequest extends BaseRequest {
    /**
     * This is a primitive int, so unlike the boxed ride id it cannot be null. Only the old count
     * is part of this body.
     */
    @JsonProperty("old_count")
    private final int mOldCount;
    @JsonProperty("ride_id")
    private final Long mRideId;

    public EstimatePassengerCountRequest(int oldCount, Long cityId, AccountSession whosAsking,
            Long rideId, ClientRequest clientRequest) {
        super(whosAsking, cityId, clientRequest);
        mOldCount = oldCount;
        mRideId = rideId;
    }
}
