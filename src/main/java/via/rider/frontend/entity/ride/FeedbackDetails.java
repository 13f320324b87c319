package via.rider.frontend.entity.ride;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class FeedbackDetails implements Serializable {

    private String title;
    private List<String> options;

    @JsonCreator
    public FeedbackDetails(@JsonProperty("title") String title,
                           @JsonProperty("options") List<String> options) {
        this.title = title;
        this.options = options;
    }

    @JsonProperty("title")
    public String getTitle() {
        return title;
    }

    @JsonProperty("options")
    public List<String> getOptions() {
        return options;
    }
}
