/*
 * Pairs a label id and text sent by the server with a local selection flag, used in the label list
 * of FeedbackStarsDetails.
 */
package via.rider.frontend.entity.ride;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class RateLabel implements Serializable {

    private Integer id;
    private String text;

    @JsonCreator
    public RateLabel(@JsonProperty("id") Integer id,
                     @JsonProperty("text") String text) {
        this.id = id;
        this.text = text;
    }

    @JsonProperty("id")
    public Integer getId() {
        return id;
    }

    @JsonProperty("text")
    public String getText() {
        return text;
    }

    private boolean selected;

    @JsonIgnore
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
