/*
 * Response holding an optional message and a flag bound to should_verify_phone_on_edit, besides
 * the uuid from BaseResponse. The message has the same key and NON_NULL inclusion on both the
 * field and the getter. On serialization, a null message is therefore left out of the JSON rather
 * than written as null.
 */
package via.rider.frontend.responses;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

public class MessageVerifyPhoneResponse extends BaseResponse {

    @JsonProperty("message")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String mMessage;
    /**
     * Primitive boolean, so unlike the message it can never be null.
     */
    private boolean mShouldVerifyPhone;

    @JsonCreator
    public MessageVerifyPhoneResponse(@JsonProperty("uuid") String uuid, @JsonProperty("message") String message, @JsonProperty("should_verify_phone_on_edit") boolean shouldVerifyPhone) {
        super(uuid);
        mMessage = message;
        mShouldVerifyPhone = shouldVerifyPhone;
    }


    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("message")
    public String getMessage() {
        return mMessage;
    }

    @JsonProperty("should_verify_phone_on_edit")
    public boolean isShouldVerifyPhone() {
        return mShouldVerifyPhone;
    }
}
