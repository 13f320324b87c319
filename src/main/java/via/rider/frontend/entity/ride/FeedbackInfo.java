/*
 * Holds a feedback message with title, subtitle, body and buttons, laid out like Announcement but
 * reading the subtitle from sub_title instead of subtitle. Buttons reuse AnnouncementButton, so
 * each one pairs a label with an AnnouncementAction.
 */
package via.rider.frontend.entity.ride;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class FeedbackInfo implements Serializable {

    private String title;
    private String subTitle;
    private String body;
    /**
     * Null when buttons is absent; an empty list means the server sent no buttons at all.
     */
    private List<AnnouncementButton> buttons;

    @JsonCreator
    public FeedbackInfo(@JsonProperty("title") String title,
                        @JsonProperty("sub_title") String subTitle,
                        @JsonProperty("body") String body,
                        @JsonProperty("buttons") List<AnnouncementButton> buttons) {
        this.title = title;
        this.subTitle = subTitle;
        this.body = body;
        this.buttons = buttons;
    }

    @JsonProperty("title")
    public String getTitle() {
        return title;
    }

    @JsonProperty("sub_title")
    public String getSubTitle() {
        return subTitle;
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
