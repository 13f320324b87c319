package via.rider.frontend.requests;

import androidx.annotation.NonNull;

import retrofit2.Call;
import via.rider.frontend.ApiManager;
import via.rider.frontend.listener.ErrorListener;
import via.rider.frontend.listener.ResponseListener;
import via.rider.frontend.account.AccountSession;
import via.rider.frontend.client.ClientRequest;
import via.rider.frontend.requests.body.CancelRecurringRequest;
import via.rider.frontend.responses.CancellationStatusResponse;

/**
 * Cancels a prescheduled ride. The flag decides whether only this trip or the whole recurring
 * series is cancelled.
 */
public class RecurringRideCancelRequest extends NetworkRequest<CancellationStatusResponse, CancelRecurringRequest> {

    /**
     * Recurring Ride Cancellation Request
     *
     * @param accountSession currently active accountSession
     * @param rideId currently active rideId
     * @param cancellationTripId trip to be cancelled
     * @param isRecurringCancellation flag for recurring ride
     * @param clientRequest currently active request values
     * @param responseListener listens for completed request
     * @param errorListener listens for request error
     */
    public RecurringRideCancelRequest(AccountSession accountSession, Long rideId, Long cancellationTripId, Boolean isRecurringCancellation,
                             ClientRequest clientRequest,
                             ResponseListener<CancellationStatusResponse> responseListener, ErrorListener errorListener) {
        // rideId and cancellationTripId are both Long and in the same order as the body. Swapping
        // them compiles silently.
        super(new CancelRecurringRequest(accountSession, rideId, cancellationTripId, isRecurringCancellation, clientRequest),
                responseListener,
                errorListener);
    }

    /**
     * This returns a new Retrofit call each time, because Retrofit calls run only once.
     */
    @Override
    @NonNull
    protected Call<CancellationStatusResponse> getCall() {
        // The endpoint and the body type are paired. Changing one requires changing the other.
        return ApiManager.getInstance().getViaAPI().cancelRecurringPreScheduledRide(getRequestBody());
    }
}
