/*
 * Pairs a button label with the action it triggers, read from label and action; Jackson turns the
 * action string into an AnnouncementAction constant by its exact name, so callers must handle a
 * null action.
 */
package via.rider.frontend.entity.ride;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class AnnouncementButton implements Serializable {

    private String label;
    private AnnouncementAction action;

    @JsonCreator
    public AnnouncementButton(@JsonProperty("label") String label,
                              @JsonProperty("action") AnnouncementAction action) {
        this.label = label;
        this.action = action;
    }

    @JsonProperty("label")
    public String getLabel() {
        return label;
    }

    @JsonProperty("action")
    public AnnouncementAction getAction() {
        return action;
    }
}
