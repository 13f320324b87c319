package via.rider.frontend.requests;

import androidx.annotation.NonNull;

import retrofit2.Call;
import via.rider.frontend.ApiManager;
import via.rider.frontend.listener.ErrorListener;
import via.rider.frontend.listener.ResponseListener;
import via.rider.frontend.account.AccountSession;
import via.rider.frontend.client.ClientRequest;
import via.rider.frontend.requests.body.RideIdRequest;
import via.rider.frontend.responses.FeedbackTippingResponse;

/**
 * Fetches the post-ride feedback and tipping data for a finished ride.
 */
public class PostRideDataRequest extends NetworkRequest<FeedbackTippingResponse, RideIdRequest> {

    /**
     * Post Ride Data Request
     *
     * @param accountSession currently active accountSession
     * @param rideId currently active rideId
     * @param clientRequest currently active request values
     * @param riderId riderId of current rider
     * @param responseListener listens for completed request
     * @param errorListener listens for request error
     */
    public PostRideDataRequest(AccountSession accountSession, Long rideId,
                               ClientRequest clientRequest, Long riderId,
                               ResponseListener<FeedbackTippingResponse> responseListener,
                               ErrorListener errorListener) {
        // RideIdRequest takes riderId before rideId, the reverse of this constructor. Both are
        // Long, so a swap compiles but sends wrong ids.
        super(new RideIdRequest(accountSession, riderId, rideId, clientRequest), responseListener, errorListener);
    }

    /**
     * This returns a new Retrofit call each time, because a Call cannot be reused.
     */
    @NonNull
    @Override
    protected Call<FeedbackTippingResponse> getCall() {
        return ApiManager.getInstance().getViaAPI().getPostRideData(getRequestBody());
    }
}
