package via.rider.frontend.requests;

import androidx.annotation.NonNull;

import retrofit2.Call;

import via.rider.frontend.ApiManager;
import via.rider.frontend.account.AccountSession;
import via.rider.frontend.client.ClientRequest;
import via.rider.frontend.entity.common.RideFeedback;
import via.rider.frontend.listener.ErrorListener;
import via.rider.frontend.listener.ResponseListener;
import via.rider.frontend.responses.FeedbackResponse;

/**
 * Holds the request to add ride feedback
 */
public class AddRideFeedbackRequest extends NetworkRequest<FeedbackResponse, via.rider.frontend.requests.body.AddRideFeedbackRequest> {

    /**
     * Constructor to create the request to add ride feedback
     *
     * @param session                the account session
     * @param rideId                 the ride id
     * @param feedbackApiRequestBody the feedback api request
     * @param clientInfo             the client info
     * @param onResponseListener     the response listener
     * @param onErrorListener        the error listener
     */
    public AddRideFeedbackRequest(AccountSession session, Long rideId, RideFeedback feedbackApiRequestBody,
        ClientRequest clientInfo, ResponseListener<FeedbackResponse> onResponseListener, ErrorListener onErrorListener) {

        // The body class has the same simple name as this request, hence the fully qualified name.
        super(new via.rider.frontend.requests.body.AddRideFeedbackRequest(session, rideId, feedbackApiRequestBody,
            clientInfo), onResponseListener, onErrorListener);
    }

    @NonNull
    @Override
    protected Call<FeedbackResponse> getCall() {
        // The whole body object is posted; the ride id travels inside it rather than in the path.
        return ApiManager.getInstance().getViaAPI().addRideFeedback(
            getRequestBody()
        );
    }
}
