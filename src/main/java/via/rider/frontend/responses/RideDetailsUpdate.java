/*
 * Delivers updated details for a ride as a RideHistoryDetails object read from "ride_details".
 */
package via.rider.frontend.responses;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.entity.history.RideHistoryDetails;

/**
 * Class contains update for ride details
 */
public class RideDetailsUpdate extends BaseResponse {

    /**
     * Not final, but only the constructor assigns it and no setter exists, so it stays as
     * deserialized; null if "ride_details" is missing.
     */
    private RideHistoryDetails mRideHistoryDetails;

    @JsonCreator
    public RideDetailsUpdate(@JsonProperty("uuid") final String uuid, @JsonProperty("ride_details")
                             final RideHistoryDetails rideHistoryDetails) {
        super(uuid);
        mRideHistoryDetails = rideHistoryDetails;
    }

    @JsonProperty("ride_details")
    public RideHistoryDetails getRideHistoryDetails() {
        return mRideHistoryDetails;
    }
}
