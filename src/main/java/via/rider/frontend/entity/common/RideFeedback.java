/*
 * Carries one ride rating as eight values read and written under matching snake_case keys; any key
 * the JSON lacks stays null.
 */
package via.rider.frontend.entity.common;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * The rider's rating of a ride, with the chosen labels and comment.
 */
public class RideFeedback {

    /**
     * Only boxed types are used, so an unset value stays null rather than becoming a zero that
     * could read as a real rating, index or amount.
     */
    private Long rideId;
    private Integer chosenIndex;
    /**
     * An amount in cents, per its key; currency is a separate string and nothing here ties the two
     * together.
     */
    private Integer customCentsAmount;
    private String currency;
    private Integer rideRating;
    private String feedbackResponseText;
    private String comments;
    /**
     * The list is stored as given, not copied, so the getter returns the same list the creator
     * received.
     */
    private List<Integer> labelIds;

    @JsonCreator
    public RideFeedback(@JsonProperty("ride_id") Long rideId,
                        @JsonProperty("chosen_index") Integer chosenIndex,
                        @JsonProperty("custom_cents_amount") Integer customCentsAmount,
                        @JsonProperty("currency") String currency,
                        @JsonProperty("ride_rating") Integer rideRating,
                        @JsonProperty("feedback_response_text") String feedbackResponseText,
                        @JsonProperty("comments") String comments,
                        @JsonProperty("label_ids") List<Integer> labelIds) {
        this.rideId = rideId;
        this.chosenIndex = chosenIndex;
        this.customCentsAmount = customCentsAmount;
        this.currency = currency;
        this.rideRating = rideRating;
        this.feedbackResponseText = feedbackResponseText;
        this.comments = comments;
        this.labelIds = labelIds;
    }

    @JsonProperty("ride_id")
    public Long getRideId() {
        return rideId;
    }

    @JsonProperty("chosen_index")
    public Integer getChosenIndex() {
        return chosenIndex;
    }

    @JsonProperty("custom_cents_amount")
    public Integer getCustomCentsAmount() {
        return customCentsAmount;
    }

    @JsonProperty("currency")
    public String getCurrency() {
        return currency;
    }

    @JsonProperty("ride_rating")
    public Integer getRideRating() {
        return rideRating;
    }

    @JsonProperty("feedback_response_text")
    public String getFeedbackResponseText() {
        return feedbackResponseText;
    }

    @JsonProperty("comments")
    public String getComments() {
        return comments;
    }

    @JsonProperty("label_ids")
    public List<Integer> getLabelIds() {
        return labelIds;
    }
}
