/*
 * One feedback text, read under the "text" key and written back under the same key; it cannot
 * change once built.
 */
package via.rider.frontend.model.general;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * One ready-made feedback text that the rider can pick after rating a ride.
 */
public class Suggestion implements Serializable {

    private final String text;

    @JsonCreator
    public Suggestion(@JsonProperty("text") String text) {
        this.text = text;
    }

    @JsonProperty("text")
    public String getText() {
        return text;
    }
}
