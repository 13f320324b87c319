/*
 * Extends BaseRideRequest, which takes the session, client request, city, API version and ride,
 * and adds the cancellation reason under cancel_reason_id.
 */
package via.rider.frontend.requests.body;

import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.account.AccountSession;
import via.rider.frontend.client.ClientRequest;
import via.rider.frontend.ride.request.BaseRideRequest;

/**
 * Body of the trip support actions call: a ride request that also names the cancellation reason
 * the actions follow.
 */
public class TripSupportActionsListRequest extends BaseRideRequest {
    /**
     * A primitive int, so a reason ID is always sent.
     */
    @JsonProperty("cancel_reason_id")
    private final int mCancelReasonId;

    /**
     * rideId is a primitive long, so a caller holding a null Long would throw on unboxing before
     * this constructor runs.
     */
    public TripSupportActionsListRequest(AccountSession whosAsking, ClientRequest clientRequest, Long cityId,
            String apiVersion, long rideId, int cancelReasonId) {
        super(whosAsking, clientRequest, cityId, apiVersion, rideId);
        mCancelReasonId = cancelReasonId;
    }
}
