/*
 * Holds an announcement's title, subtitle, body and buttons as Jackson reads them; each button
 * pairs a label with an AnnouncementAction, so the list both labels and drives the actions. The
 * same keys are written back through the getters.
 */
package via.rider.frontend.entity.ride;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * A message the server asks the app to show, with its buttons.
 */
public class Announcement implements Serializable {

    private String title;
    private String subtitle;
    private String body;
    /**
     * Stored as given: null when buttons is absent, and buttons whose action the app does not know
     * carry a null action.
     */
    private List<AnnouncementButton> buttons;

    @JsonCreator
    public Announcement(@JsonProperty("title") String title,
                        @JsonProperty("subtitle") String subtitle,
                        @JsonProperty("body") String body,
                        @JsonProperty("buttons") List<AnnouncementButton> buttons) {
        this.title = title;
        this.subtitle = subtitle;
        this.body = body;
        this.buttons = buttons;
    }

    @JsonProperty("title")
    public String getTitle() {
        return title;
    }

    @JsonProperty("subtitle")
    public String getSubtitle() {
        return subtitle;
    }

    @JsonProperty("body")
    public String getBody() {
        return body;
    }

    @JsonProperty("buttons")
    public List<AnnouncementButton> getButtons() {
        return buttons;
    }
}
