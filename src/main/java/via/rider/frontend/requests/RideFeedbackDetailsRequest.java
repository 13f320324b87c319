package via.rider.frontend.requests;

import androidx.annotation.NonNull;

import retrofit2.Call;
import via.rider.frontend.ApiManager;
import via.rider.frontend.listener.ErrorListener;
import via.rider.frontend.listener.ResponseListener;
import via.rider.frontend.account.AccountSession;
import via.rider.frontend.client.ClientRequest;
import via.rider.frontend.requests.body.FeedbackDetailsRequest;
import via.rider.frontend.responses.FeedbackResponse;

/**
 * Sends the rider's written feedback for a ride and returns the feedback response.
 */
public class RideFeedbackDetailsRequest extends NetworkRequest<FeedbackResponse, FeedbackDetailsRequest> {

    /**
     * Ride Feedback Details Request
     *
     * @param accountSession currently active accountSession
     * @param rideId currently active rideId
     * @param feedbackMessage feedback from rider after ride completed
     * @param clientRequest currently active request values
     * @param riderId riderId of current rider
     * @param responseListener listens for completed request
     * @param errorListener listens for request error
     */
    public RideFeedbackDetailsRequest(AccountSession accountSession, Long rideId, String feedbackMessage,
                                      ClientRequest clientRequest, Long riderId,
                                      ResponseListener<FeedbackResponse> responseListener,
                                      ErrorListener errorListener) {
        // The argument order matches the body constructor. rideId and riderId are both Long, so
        // keep each one in its slot.
        super(new FeedbackDetailsRequest(accountSession, rideId, feedbackMessage, clientRequest, riderId), responseListener, errorListener);
    }

    /**
     * This builds a new Retrofit call each time, because a Call cannot be executed twice.
     */
    @Override
    @NonNull
    protected Call<FeedbackResponse> getCall() {
        return ApiManager.getInstance().getViaAPI().getRideFeedbackDetails(getRequestBody());
    }
}
