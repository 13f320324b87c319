/*
 * Carries the server's wording for a star-rating feedback screen: a title, a list of selectable
 * RateLabel entries, and three texts for an optional free-text answer. Jackson builds it through
 * the annotated constructor and writes it back through the getters under the same snake_case keys.
 */
package via.rider.frontend.entity.ride;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class FeedbackStarsDetails implements Serializable {

    private String title;
    /**
     * getLabels returns this list as is, so the selection flag callers set on each RateLabel lives
     * in the list held here. Under Jackson's defaults, a missing labels key leaves it null.
     */
    private List<RateLabel> labels;
    private String freeTextTitle;
    private String freeTextPlaceholder;
    private String freeTextPrompt;

    @JsonCreator
    public FeedbackStarsDetails(@JsonProperty("title") String title,
                                @JsonProperty("labels") List<RateLabel> labels,
                                @JsonProperty("free_text_title") String freeTextTitle,
                                @JsonProperty("free_text_placeholder") String freeTextPlaceholder,
                                @JsonProperty("free_text_prompt") String freeTextPrompt) {
        this.title = title;
        this.labels = labels;
        this.freeTextTitle = freeTextTitle;
        this.freeTextPlaceholder = freeTextPlaceholder;
        this.freeTextPrompt = freeTextPrompt;
    }

    @JsonProperty("title")
    public String getTitle() {
        return title;
    }

    @JsonProperty("labels")
    public List<RateLabel> getLabels() {
        return labels;
    }

    @JsonProperty("free_text_title")
    public String getFreeTextTitle() {
        return freeTextTitle;
    }

    @JsonProperty("free_text_placeholder")
    public String getFreeTextPlaceholder() {
        return freeTextPlaceholder;
    }

    @JsonProperty("free_text_prompt")
    public String getFreeTextPrompt() {
        return freeTextPrompt;
    }
}
