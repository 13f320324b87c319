/*
 * Response carrying a cancellation and its feedback details. Both are read from JSON through the
 * annotated constructor and written back under the same keys by the getters.
 */
package via.rider.frontend.responses;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.entity.ride.Cancellation;
import via.rider.frontend.entity.ride.FeedbackDetails;

public class CancellationFeedbackResponse extends BaseResponse {

    private Cancellation cancellation;
    private FeedbackDetails feedbackDetails;

    /**
     * Jackson calls this with the "uuid", "cancellation" and "feedback_details" keys, and a key
     * that is absent arrives as null. There are no setters, so the values passed here stay for the
     * life of the object.
     */
    @JsonCreator
    public CancellationFeedbackResponse(@JsonProperty("uuid") String uuid,
                                        @JsonProperty("cancellation") Cancellation cancellation,
                                        @JsonProperty("feedback_details") FeedbackDetails feedbackDetails) {
        super(uuid);
        this.cancellation = cancellation;
        this.feedbackDetails = feedbackDetails;
    }

    @JsonProperty("cancellation")
    public Cancellation getCancellation() {
        return cancellation;
    }

    @JsonProperty("feedback_details")
    public FeedbackDetails getFeedbackDetails() {
        return feedbackDetails;
    }
}
