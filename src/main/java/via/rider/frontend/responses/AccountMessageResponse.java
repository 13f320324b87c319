/*
 * Response pairing a rider account and an identity session with a server message, on top of the
 * uuid held by BaseResponse. All three fields are final and filled only by the annotated
 * constructor, where each argument binds one JSON key. The getters reuse those keys, so a
 * serialize and deserialize round trip keeps the names.
 */
package via.rider.frontend.responses;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.profile.RiderAccount;
import via.rider.frontend.account.AccountSession;

@SuppressWarnings("UnusedDeclaration")
public class AccountMessageResponse extends BaseResponse {

    private final String message;
    private final RiderAccount account;
    /**
     * Bound to the key my_identity, so renaming the field or getter does not change the wire name.
     */
    private final AccountSession whoAmI;

    @JsonCreator
    public AccountMessageResponse(@JsonProperty("uuid") String uuid, @JsonProperty("account") RiderAccount account, @JsonProperty("my_identity") AccountSession whoAmI, @JsonProperty("message") String message) {
        super(uuid);
        this.account = account;
        this.whoAmI = whoAmI;
        this.message = message;
    }

    @JsonProperty("account")
    public RiderAccount getAccount() {
        return account;
    }

    @JsonProperty("message")
    public String getMessage() {
        return message;
    }

    @JsonProperty("my_identity")
    public AccountSession getWhoAmI() {
        return whoAmI;
    }
}
