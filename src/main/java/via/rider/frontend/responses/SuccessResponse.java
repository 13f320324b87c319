/*
 * Reports whether a server action succeeded, with an optional message. Success is a primitive
 * boolean, so under Jackson defaults a missing key reads as false. NON_NULL on both field and
 * getter drops message from output when it is null.
 */
package via.rider.frontend.responses;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

public class SuccessResponse extends BaseResponse{

    private boolean mSuccess;
    @JsonProperty("message")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String mMessage;

    @JsonCreator
    public SuccessResponse(@JsonProperty("uuid") String uuid,
                           @JsonProperty("success") boolean success,
                           @JsonProperty("message") String message) {
        super(uuid);
        mSuccess = success;
        mMessage = message;
    }

    @JsonProperty("message")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public String getMessage() {
        return mMessage;
    }

    @JsonProperty("success")
    public boolean isSuccess() {
        return mSuccess;
    }
}
