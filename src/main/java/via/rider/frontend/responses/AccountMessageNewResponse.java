/*
 * Response holding a rider account, a plain message string and a structured message model, plus
 * the uuid that BaseResponse keeps. Jackson builds it through the annotated constructor, mapping
 * each JSON key to one argument. The getters carry the same keys, so serializing writes the same
 * names back out. The fields have no setters and are assigned only in the constructor.
 */
package via.rider.frontend.responses;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.profile.RiderAccount;
import via.rider.frontend.entity.message.GotItModel;

@SuppressWarnings("UnusedDeclaration")
// wrapper for results containing account info and GotIt message
public class AccountMessageNewResponse extends BaseResponse {

    private RiderAccount account;
    private String message;
    /**
     * Read from and written to the key message_new even though its getter is getNewMessage, so the
     * annotation key, not the Java name, links both directions.
     */
    private GotItModel messageNew;

    @JsonCreator
    public AccountMessageNewResponse(@JsonProperty("uuid") String uuid,
                                     @JsonProperty("account") RiderAccount account,
                                     @JsonProperty("message") String message,
                                     @JsonProperty("message_new") GotItModel messageNew) {
        super(uuid);
        this.account = account;
        this.message = message;
        this.messageNew = messageNew;
    }

    @JsonProperty("account")
    public RiderAccount getAccount() {
        return account;
    }

    @JsonProperty("message")
    public String getMessage() {
        return message;
    }

    @JsonProperty("message_new")
    public GotItModel getNewMessage() {
        return messageNew;
    }
}
