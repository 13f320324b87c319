/*
 * Response wrapping an email verification state object, bound to the "email_verification_state"
 * key for both reading and writing.
 */
package via.rider.frontend.responses;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import via.rider.frontend.address.model.VerificationInfo;

public class EmailVerificationResponse extends BaseResponse implements Serializable {

    /**
     * Holds whatever the constructor received, which is null when the key is absent from the JSON.
     */
    private VerificationInfo emailVerificationState;

    @JsonCreator
    public EmailVerificationResponse(@JsonProperty("uuid") String uuid,
                                     @JsonProperty("email_verification_state") VerificationInfo verify) {
        super(uuid);
        this.emailVerificationState = verify;
    }

    @JsonProperty("email_verification_state")
    public VerificationInfo getEmailVerificationState() {
        return emailVerificationState;
    }
}
