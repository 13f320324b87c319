/*
 * Response that groups feedback parameters and tipping options under the "feedback_params" and
 * "tipping_params" keys. Jackson builds both nested objects with their own types' mappings before
 * this constructor receives them.
 */
package via.rider.frontend.responses;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class FeedbackTippingResponse extends BaseResponse {
    private RideFeedbackResponse mFeedbackParams;
    private TippingOptions mTippingParams;

    /**
     * Either argument is null when its key is missing, and the getters hand back the same
     * references unchanged.
     */
    @JsonCreator
    public FeedbackTippingResponse(@JsonProperty("uuid") String uuid,
                                   @JsonProperty("feedback_params") RideFeedbackResponse feedbackParams,
                                   @JsonProperty("tipping_params") TippingOptions tippingParams) {
        super(uuid);
        this.mFeedbackParams = feedbackParams;
        this.mTippingParams = tippingParams;
    }

    @JsonProperty("feedback_params")
    public RideFeedbackResponse getFeedbackParams() {
        return mFeedbackParams;
    }

    @JsonProperty("tipping_params")
    public TippingOptions getTippingParams() {
        return mTippingParams;
    }
}
