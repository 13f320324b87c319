package via.rider.frontend.requests;

import androidx.annotation.NonNull;

import retrofit2.Call;
import via.rider.frontend.ApiManager;
import via.rider.frontend.listener.ErrorListener;
import via.rider.frontend.listener.ResponseListener;
import via.rider.frontend.account.AccountSession;
import via.rider.frontend.client.ClientRequest;
import via.rider.frontend.entity.ride.RideSupplier;
import via.rider.frontend.responses.CancellationFeedbackResponse;

/**
 * The body class shares this simple name, so it is fully qualified. Cancels a ride and returns
 * cancellation feedback.
 */
public class CancelRideRequest extends NetworkRequest<CancellationFeedbackResponse, via.rider.frontend.requests.body.CancelRideRequest> {

    /**
     * Cancel Ride Request
     *
     * @param accountSession currently active accountSession
     * @param rideId currently active rideId
     * @param riderId riderId of current rider
     * @param clientRequest currently active request values
     * @param cancellationReason reason for the cancellation
     * @param responseListener listens for completed request
     * @param errorListener listens for request error
     */
    public CancelRideRequest(AccountSession accountSession, Long rideId,
                             Long riderId, ClientRequest clientRequest, RideSupplier cancellationReason,
                             ResponseListener<CancellationFeedbackResponse> responseListener, ErrorListener errorListener) {
        // The parameter order matches the body constructor. rideId and riderId are both Long, so
        // keep them in place.
        super(new via.rider.frontend.requests.body.CancelRideRequest(accountSession, rideId, riderId, clientRequest, cancellationReason),
                responseListener, errorListener);
    }

    /**
     * This creates a fresh Retrofit call per invocation, because calls run once.
     */
    @Override
    @NonNull
    protected Call<CancellationFeedbackResponse> getCall() {
        return ApiManager.getInstance().getViaAPI().cancelRide(getRequestBody());
    }
}
