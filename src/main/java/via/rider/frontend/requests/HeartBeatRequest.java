package via.rider.frontend.requests;

import androidx.annotation.NonNull;

import java.util.List;

import retrofit2.Call;

import via.rider.frontend.ApiManager;
import via.rider.frontend.account.AccountSession;
import via.rider.frontend.client.ClientRequest;
import via.rider.frontend.entity.location.LocationSample;
import via.rider.frontend.listener.ErrorListener;
import via.rider.frontend.listener.ResponseListener;
import via.rider.frontend.requests.body.HeartbeatRequest;
import via.rider.frontend.responses.RideStateResponse;

/**
 * Holds the request to get ride status as heart beat
 */
public class HeartBeatRequest extends NetworkRequest<RideStateResponse, HeartbeatRequest> {

    /**
     * Passed to the API method with every call, so it holds for retries of this request too.
     */
    private long mTimeout;
    private boolean mIsImportant;

    /**
     * Constructor to create the heartbeat request
     *
     * @param session the account session
     * @param isImportant indicate that this call need to be considered as important
     * @param rideId the ride id
     * @param coordinates the coordinates
     * @param clientInfo the client info
     * @param riderId the rider id
     * @param ignoredInstruction the ignored instructions
     * @param waitsForFeedback indicated rider waits for ride rating
     * @param timeout the timeout for the request
     * @param onResponseListener the response listener
     * @param onErrorListener the error listener
     */
    public HeartBeatRequest(AccountSession session, boolean isImportant, Long rideId, List<LocationSample> coordinates,
        ClientRequest clientInfo, Long riderId, Integer ignoredInstruction, boolean waitsForFeedback,
        long timeout, ResponseListener<RideStateResponse> onResponseListener, ErrorListener onErrorListener) {

        // Only the body fields go to the super constructor; importance and timeout stay here
        // because they choose the endpoint, not the payload.
        super(new HeartbeatRequest(session, rideId, coordinates, clientInfo, riderId, ignoredInstruction,
            waitsForFeedback), onResponseListener, onErrorListener);

        mIsImportant = isImportant;
        mTimeout = timeout;
    }

    @NonNull
    @Override
    protected Call<RideStateResponse> getCall() {
        // Important and non-important heartbeats use separate API methods; both take the same
        // timeout and body.
        if (mIsImportant)
            return ApiManager.getInstance().getViaAPI().heartBeat(
                mTimeout,
                getRequestBody()
            );
        else
            return ApiManager.getInstance().getViaAPI().heartBeatNonImportant(
                mTimeout,
                getRequestBody()
            );
    }
}
