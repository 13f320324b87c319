/*
 * Pairs a rider account with a message; unlike AccountMessage, which reads its account from
 * "account", this class expects the "rider_account" key.
 */
package via.rider.frontend.responses;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.profile.RiderAccount;

public class RiderAccountMessage extends BaseResponse {

    /**
     * Both fields are non-final but assigned only in the constructor, so they keep their
     * deserialized values.
     */
    private RiderAccount riderAccount;

    private String message;

    @JsonCreator
    public RiderAccountMessage(@JsonProperty("uuid") final String uuid,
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
