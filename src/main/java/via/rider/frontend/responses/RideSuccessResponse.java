/*
 * Response reporting a ride id and a success flag, written under the "ride_id" and "success" keys.
 */
package via.rider.frontend.responses;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RideSuccessResponse extends BaseResponse {

    private final Long rideId;
    /**
     * This is a primitive boolean, so a missing "success" key reads as false. The boxed rideId, by
     * contrast, stays null when its key is absent.
     */
    private final boolean success;

    public RideSuccessResponse(@JsonProperty("uuid") String uuid,
                               @JsonProperty("ride_id") Long rideId,
                               @JsonProperty("success") boolean success) {
        super(uuid);
        this.rideId = rideId;
        this.success = success;
    }

    @JsonProperty("ride_id")
    public Long getRideId() {
        return rideId;
    }

    @JsonProperty("success")
    public boolean isSuccess(){
        return success;
    }
}
