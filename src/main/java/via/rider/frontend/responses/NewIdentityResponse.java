/*
 * Response returning an account session under "new_identity" together with a text message. The
 * constructor stores both as given, and the getters write them back under the same keys.
 */
package via.rider.frontend.responses;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.account.AccountSession;

public class NewIdentityResponse extends BaseResponse {

    private AccountSession newIdentity;
    private String message;

    /**
     * Jackson matches the keys by name, not by order, so the JSON may list them in any order, and
     * any missing key gives null.
     */
    @JsonCreator
    public NewIdentityResponse(@JsonProperty("uuid") String uuid,
                               @JsonProperty("new_identity") AccountSession newIdentity,
                               @JsonProperty("message") String message) {
        super(uuid);
        this.newIdentity = newIdentity;
        this.message = message;
    }

    @JsonProperty("message")
    public String getMessage() {
        return message;
    }

    @JsonProperty("new_identity")
    public AccountSession getNewIdentity() {
        return newIdentity;
    }
}
