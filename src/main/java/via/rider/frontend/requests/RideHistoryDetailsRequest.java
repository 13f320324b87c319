package via.rider.frontend.requests;

import androidx.annotation.NonNull;

import retrofit2.Call;
import via.rider.frontend.ApiManager;
import via.rider.frontend.listener.ErrorListener;
import via.rider.frontend.listener.ResponseListener;
import via.rider.frontend.account.AccountSession;
import via.rider.frontend.client.ClientRequest;
import via.rider.frontend.requests.body.RideDetailsRequest;
import via.rider.frontend.responses.RideDetailsUpdate;

/**
 * Fetches the details of one past ride for the rider.
 */
public class RideHistoryDetailsRequest extends NetworkRequest<RideDetailsUpdate, RideDetailsRequest> {

    /**
     * Ride History Details Request
     *
     * @param accountSession currently active accountSession
     * @param rideId currently active rideId
     * @param riderId riderId of current rider
     * @param clientRequest currently active request values
     * @param responseListener listens for completed request
     * @param errorListener listens for request error
     */
    public RideHistoryDetailsRequest(AccountSession accountSession, Long rideId, Long riderId,
                                     ClientRequest clientRequest,
                                     ResponseListener<RideDetailsUpdate> responseListener,
                                     ErrorListener errorListener) {
        // RideDetailsRequest takes clientRequest before the ids, which differs from this
        // constructor. rideId then riderId, both Long.
        super(new RideDetailsRequest(accountSession, clientRequest, rideId, riderId), responseListener,
                errorListener);
    }

    /**
     * This builds a fresh Retrofit call each time, because a Call runs once.
     */
    @Override
    @NonNull
    protected Call<RideDetailsUpdate> getCall() {
        // The endpoint pairs with the ride details body.
        return ApiManager.getInstance().getViaAPI().getRideHistoryDetails(getRequestBody());
    }
}
