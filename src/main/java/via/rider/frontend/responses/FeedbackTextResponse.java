/*
 * Holds one string read from "feedback_response_text", plus the uuid passed to BaseResponse.
 */
package via.rider.frontend.responses;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class FeedbackTextResponse extends BaseResponse {

    private final String feedbackResponseText;

    @JsonCreator
    public FeedbackTextResponse(@JsonProperty("uuid") final String uuid,
                                @JsonProperty("feedback_response_text") final
                                String feedbackResponseText) {
        super(uuid);
        this.feedbackResponseText = feedbackResponseText;
    }

    /**
     * The getter is named getFeedbackText but keeps the "feedback_response_text" key, so
     * serializing writes the original name.
     */
    @JsonProperty("feedback_response_text")
    public String getFeedbackText() {
        return feedbackResponseText;
    }
}
