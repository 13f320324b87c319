/*
 * Has the same keys and fields as RiderAccountMessage: a rider account under "rider_account", a
 * message, and the uuid passed to BaseResponse.
 */
package via.rider.frontend.responses;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.profile.RiderAccount;

public class RiderAccountNotice extends BaseResponse {

    /**
     * Null when "rider_account" is absent; both fields are assigned only in the constructor.
     */
    private RiderAccount riderAccount;

    private String message;

    @JsonCreator
    public RiderAccountNotice(@JsonProperty("uuid") final String uuid,
                              @JsonProperty("rider_account") final RiderAccount riderAccount,
                              @JsonProperty("message") final String message) {
        super(uuid);
        this.riderAccount = riderAccount;
        this.message = message;
    }

    @JsonProperty("message")
    public String getMessage() {
        return message;
    }

    @JsonProperty("rider_account")
    public RiderAccount getRiderAccount() {
        return riderAccount;
    }
}
