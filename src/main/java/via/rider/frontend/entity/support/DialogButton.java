/*
 * A dialog button's text paired with an action string, both read from JSON and written back under
 * the same keys.
 */
package via.rider.frontend.entity.support;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class DialogButton implements Serializable {

    private String text;
    /**
     * A plain String, so the action is not resolved or validated here.
     */
    private String action;

    @JsonCreator
    public DialogButton(@JsonProperty("text") String text,
                        @JsonProperty("action") String action) {
        this.text = text;
        this.action = action;
    }

    @JsonProperty("text")
    public String getText() {
        return text;
    }

    @JsonProperty("action")
    public String getAction() {
        return action;
    }
}
