/*
 * Holds a feedback prompt's title and the list of Suggestion options offered to the rider, read
 * from title and options and written back under the same keys; the list is kept as sent.
 */
package via.rider.frontend.entity.ride;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

import via.rider.frontend.model.general.Suggestion;

public class FeedbackDetails implements Serializable {

    private String title;
    private List<Suggestion> options;

    @JsonCreator
    public FeedbackDetails(@JsonProperty("title") String title,
                           @JsonProperty("options") List<Suggestion> options) {
        this.title = title;
        this.options = options;
    }

    @JsonProperty("title")
    public String getTitle() {
        return title;
    }

    @JsonProperty("options")
    public List<Suggestion> getOptions() {
        return options;
    }
}
