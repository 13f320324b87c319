/*
 * Wraps the status of a driver call request, read from "call_req_status" as an Announcement.
 */
package via.rider.frontend.responses;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.entity.ride.Announcement;

public class DriverCallStatus extends BaseResponse {

    private final Announcement callRequestStatus;

    @JsonCreator
    public DriverCallStatus(@JsonProperty("uuid") final String uuid,
                            @JsonProperty("call_req_status") final Announcement driverCallInfo) {
        super(uuid);
        callRequestStatus = driverCallInfo;
    }

    /**
     * Named getDriverCallInfo, yet it returns the value read from "call_req_status".
     */
    @JsonProperty("call_req_status")
    public Announcement getDriverCallInfo() {
        return callRequestStatus;
    }
}
