/*
 * Holds one message string alongside the uuid. Jackson reads both through the constructor and
 * writes message back through the getter, which returns null if the key was absent.
 */
package via.rider.frontend.responses;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * This response is meant to support 1 structure property, a message.
 */

public class SimpleMessageResponse extends BaseResponse {

    private String message;

    @JsonCreator
    public SimpleMessageResponse(@JsonProperty("uuid") String uuid,
                                 @JsonProperty("message") String message) {
        super(uuid);
        this.message = message;
    }

    @JsonProperty("message")
    public String getMessage() {
        return message;
    }
}
