/*
 * Binds a ride's id, its current status and the full RideInfo for that ride, read and written
 * under the ride_id, ride_status and ride_info keys.
 */
package via.rider.frontend.entity.ride;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class RideDetails implements Serializable {

    /**
     * A Long wrapper: an absent ride_id leaves null, so callers must check it before unboxing.
     */
    private Long rideId;
    private RideStatus rideStatus;
    private RideInfo rideInfo;

    @JsonCreator
    public RideDetails(@JsonProperty("ride_id") Long rideId,
                       @JsonProperty("ride_status") RideStatus rideStatus,
                       @JsonProperty("ride_info") RideInfo rideInfo) {
        this.rideId = rideId;
        this.rideStatus = rideStatus;
        this.rideInfo = rideInfo;
    }

    @JsonProperty("ride_id")
    public Long getRideId() {
        return rideId;
    }

    @JsonProperty("ride_status")
    public RideStatus getRideStatus() {
        return rideStatus;
    }

    @JsonProperty("ride_info")
    public RideInfo getRideInfo() {
        return rideInfo;
    }
}
