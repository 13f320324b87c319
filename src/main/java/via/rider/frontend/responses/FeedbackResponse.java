/*
 * Response with the server's feedback text and a FeedbackDetails object, plus the uuid from
 * BaseResponse. The annotated constructor binds feedback_response_text and feedback_details, and
 * the getters emit the same keys. The key names therefore tie input and output together even where
 * a getter's name differs from its field.
 */
package via.rider.frontend.responses;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.entity.ride.FeedbackDetails;

/**
 * Response carrying the server's feedback response text and feedback details.
 *
 */
public class FeedbackResponse extends BaseResponse {
    private String feedbackResponseText;
    private FeedbackDetails feedbackDetails;

    @JsonCreator
    public FeedbackResponse(@JsonProperty("uuid") String uuid, @JsonProperty("feedback_response_text") String feedbackResponseText, @JsonProperty(value = "feedback_details") FeedbackDetails feedbackDetails) {
        super(uuid);
        this.feedbackResponseText = feedbackResponseText;
        this.feedbackDetails = feedbackDetails;
    }

    @JsonProperty("feedback_response_text")
    public String getFeedbackResponseText() {
        return feedbackResponseText;
    }

    /**
     * Returns the feedback_details object exactly as the constructor received it.
     */
    @JsonProperty("feedback_details")
    public FeedbackDetails getRiderFeedbackDetailsOptions() {
        return feedbackDetails;
    }
}
