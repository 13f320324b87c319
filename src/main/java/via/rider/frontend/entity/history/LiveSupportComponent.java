/*
 * Holds the two texts of a support prompt in ride history, read and written under title and
 * button_text.
 */
package via.rider.frontend.entity.history;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class LiveSupportComponent implements Serializable {

    private String title;
    /**
     * Named buttonTitle in code but mapped to button_text both ways, so renaming the field leaves
     * the JSON unchanged.
     */
    private String buttonTitle;

    @JsonCreator
    public LiveSupportComponent(@JsonProperty("title") String title,
                                @JsonProperty("button_text") String buttonTitle) {
        this.title = title;
        this.buttonTitle = buttonTitle;
    }

    @JsonProperty("title")
    public String getTitle() {
        return title;
    }

    @JsonProperty("button_text")
    public String getButtonTitle() {
        return buttonTitle;
    }
}
