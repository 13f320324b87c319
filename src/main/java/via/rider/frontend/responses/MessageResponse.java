/*
 * Response carrying a single text message under the "message" key, next to the inherited uuid.
 */
package via.rider.frontend.responses;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class MessageResponse extends BaseResponse {

    private String message;

    /**
     * A missing "message" key leaves the message null.
     */
    @JsonCreator
    public MessageResponse(@JsonProperty("uuid") String uuid, @JsonProperty("message") String message) {
        super(uuid);
        this.message = message;
    }

    @JsonProperty("message")
    public String getMessage() {
        return message;
    }
}
