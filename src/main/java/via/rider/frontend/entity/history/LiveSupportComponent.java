package via.rider.frontend.entity.history;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class LiveSupportComponent implements Serializable {

    private String title;
    private String buttonTitle;

    @JsonCreator
    public LiveSupportComponent(@JsonProperty("title") String title,
                                @JsonProperty("button_title") String buttonTitle) {
        this.title = title;
        this.buttonTitle = buttonTitle;
    }

    @JsonProperty("title")
    public String getTitle() {
        return title;
    }

    @JsonProperty("button_title")
    public String getButtonTitle() {
        return buttonTitle;
    }
}
