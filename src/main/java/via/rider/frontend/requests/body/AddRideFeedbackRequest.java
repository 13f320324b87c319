/*
 * Immutable JSON body that carries a RideFeedback object alongside the session, city and client
 * details from BaseRequest.
 */
package via.rider.frontend.requests.body;

import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.account.AccountSession;
import via.rider.frontend.client.ClientRequest;
import via.rider.frontend.entity.common.RideFeedback;

/**
 * Body of the ride feedback call.
 */
public class AddRideFeedbackRequest extends BaseRequest {
    @JsonProperty("feedback")
    private final RideFeedback mFeedback;

    /**
     * The feedback object is nested as given under the feedback key, and its own fields decide the
     * inner JSON.
     */
    public AddRideFeedbackRequest(AccountSession whosAsking, Long cityId,
            RideFeedback feedback, ClientRequest clientRequest) {
        super(whosAsking, cityId, clientRequest);
        mFeedback = feedback;
    }
}
