package via.rider.frontend.requests;

import androidx.annotation.NonNull;

import retrofit2.Call;

import via.rider.frontend.ApiManager;
import via.rider.frontend.account.AccountSession;
import via.rider.frontend.client.ClientRequest;
import via.rider.frontend.listener.ErrorListener;
import via.rider.frontend.listener.ResponseListener;
import via.rider.frontend.responses.RideAnnouncementResponse;

/**
 * Holds the board ride request
 */
public class BoardRideRequest extends NetworkRequest<RideAnnouncementResponse, via.rider.frontend.requests.body.BoardRideRequest> {

    /**
     * Constructor to create the request for board ride
     *
     * @param session the current session
     * @param userId the user id
     * @param rideId the ride id
     * @param clientInfo the client info
     * @param onResponseListener the response listener
     * @param onErrorListener the error listener
     */
    public BoardRideRequest(AccountSession session, Long userId, Long rideId,
        ClientRequest clientInfo, ResponseListener<RideAnnouncementResponse> onResponseListener,
        ErrorListener onErrorListener) {

        // Fully qualified because the body class shares this class's simple name.
        super(new via.rider.frontend.requests.body.BoardRideRequest(session, userId, rideId, clientInfo),
              onResponseListener, onErrorListener);
    }

    @NonNull
    @Override
    protected Call<RideAnnouncementResponse> getCall() {
        // Posts the whole body object.
        return ApiManager.getInstance().getViaAPI().boardRide(getRequestBody());
    }
}
