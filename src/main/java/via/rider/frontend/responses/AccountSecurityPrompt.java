/*
 * Reads two security prompt flags and the uuid from a response, and the getters write the flags
 * back under the same keys.
 */
package via.rider.frontend.responses;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * API response security related prompts
 */
public class AccountSecurityPrompt extends BaseResponse implements Serializable {

    /**
     * Both flags are Boolean rather than boolean, so a key missing from the payload gives null,
     * which callers must treat separately from false before unboxing.
     */
    private Boolean askToChangePassword;
    private Boolean forceToUpdateCreditCard;

    @JsonCreator
    public AccountSecurityPrompt(@JsonProperty("uuid") final String uuid,
                          @JsonProperty("ask_to_change_password") final Boolean askToChangePassword,
                          @JsonProperty("force_to_update_credit_card") final Boolean forceToUpdateCreditCard) {
        super(uuid);
        this.askToChangePassword = askToChangePassword;
        this.forceToUpdateCreditCard = forceToUpdateCreditCard;
    }

    @JsonProperty("ask_to_change_password")
    public Boolean getAskToChangePassword() {
        return askToChangePassword;
    }

    @JsonProperty("force_to_update_credit_card")
    public Boolean getForceToUpdateCreditCard() {
        return forceToUpdateCreditCard;
    }
}
