/*
 * Wraps one message string read from and written under the message key; it is stored as sent and
 * is null when the key is missing.
 */
package via.rider.frontend.entity.ride;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * What cancelling the ride costs, in the words the server gives the rider.
 */
public class Cancellation implements Serializable {

    private String message;

    @JsonCreator
    public Cancellation(@JsonProperty("message") String message) {
        this.message = message;
    }

    @JsonProperty("message")
    public String getMessage() {
        return message;
    }
}
