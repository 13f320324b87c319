/*
 * Immutable JSON body that carries a free-text note for one ride, beside the base request fields.
 */
package via.rider.frontend.requests.body;

import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.account.AccountSession;
import via.rider.frontend.client.ClientRequest;

/**
 * Body of the written ride feedback call.
 */
public class FeedbackDetailsRequest extends BaseRequest {
    @JsonProperty("ride_id")
    private final Long mRideId;
    @JsonProperty("feedback_details")
    private final String mFeedbackDetails;

    /**
     * The text is stored as given, with no length or content checks before it is serialized.
     */
    public FeedbackDetailsRequest(AccountSession whosAsking, Long rideId, String feedbackDetails,
            ClientRequest clientRequest, Long cityId) {
        super(whosAsking, cityId, clientRequest);
        mRideId = rideId;
        mFeedbackDetails = feedbackDetails;
    }
}
