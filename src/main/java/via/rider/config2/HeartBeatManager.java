/*
 * Sends heartbeat requests that return the rider's ride state, and caches the latest timely
 * response for screens to read. One shared flag marks a request as in flight: each send sets it
 * and each callback clears it. Routine sends are skipped while a request is in flight, unless the
 * last send is older than the default timeout, and important sends always go out. Listeners passed
 * to a send are stored on the instance, so the most recent caller's listeners receive whichever
 * response or error arrives next.
 */
package via.rider.config2;

import android.content.Context;
import android.location.Location;

import androidx.annotation.Nullable;

import via.rider.frontend.ApiConstants;
import via.rider.frontend.RetryPolicy;
import via.rider.frontend.account.AccountSession;
import via.rider.frontend.entity.ride.RideStatus;
import via.rider.frontend.error.APIError;
import via.rider.frontend.listener.ErrorListener;
import via.rider.frontend.listener.ResponseListener;
import via.rider.frontend.requests.HeartBeatRequest;
import via.rider.frontend.responses.RideStateResponse;
import via.rider.model.CallerInfo;
import via.rider.util.AppInfoProvider;
import via.rider.util.BatteryUtils;
import via.rider.util.LocationUtils;
import via.rider.util.ViaLogger;

/**
 * This class is a facade for allowing to sendHeartBeat method from anywhere.
 * The Heart Beat also holds the data that is returned as a response to it - the RideState. Activities can use it as cached data for themselves.
 */
public class HeartBeatManager {


    private static HeartBeatManager instance;

    private static final ViaLogger log = ViaLogger.create(HeartBeatManager.class);

    private RideStateResponse rideState;
    private ResponseListener<RideStateResponse> responseCallback;
    private ErrorListener errorCallback;
    /**
     * Despite its name, true means a heartbeat is in flight and routine sends are skipped. False
     * means the next routine send may go out.
     */
    private static volatile boolean heartBeatAllowed = true;
    /**
     * Wall-clock time of the latest send. It is static, and both the stale-request release and the
     * response lateness check are measured from it.
     */
    private static volatile long lastHeartBeatTime = 0;
    /**
     * Timeout requested by the last request that was sent.
     */
    private volatile long lastHeartBeatTimeout = ApiConstants.HEART_BEAT_TIMEOUT_IN_MILLIS;

    public static HeartBeatManager getInstance() {
        if (instance == null) {
            instance = new HeartBeatManager();
        }
        return instance;
    }

    /**
     * Last response that arrived within its timeout, or null until one does.
     */
    public RideStateResponse getRideState() {
        return rideState;
    }

    public @Nullable RideStatus getCurrentRideStatus() {
        return rideState != null && rideState.getCurrentRideDetails() != null ?
                rideState.getCurrentRideDetails().getRideStatus() : null;
    }

    public long getLastHeartBeatTime() {
        return lastHeartBeatTime;
    }

    /**
     * Delegates with the default heartbeat timeout and no retry policy.
     */
    public void sendHeartBeat(Context context, AccountSession accountSession, boolean important,
                              final Long driverRatingID, final Location lastKnownLocation, final Long tripCorrelationId, boolean backgroundMode, final CallerInfo callerInfo,
                              final ResponseListener<RideStateResponse> responseCallback, final ErrorListener errorCallback){
        sendHeartBeatWithTimeout(context, accountSession, important, driverRatingID, lastKnownLocation, tripCorrelationId, backgroundMode, callerInfo,
                ApiConstants.HEART_BEAT_TIMEOUT_IN_MILLIS, null, responseCallback, errorCallback);
    }

    public void sendHeartBeatWithTimeout(Context context, AccountSession accountSession, boolean important,
                              final Long driverRatingID, final Location lastKnownLocation, final Long tripCorrelationId,
                              boolean backgroundMode, final CallerInfo callerInfo, long timeout, RetryPolicy retryPolicy,
                              final ResponseListener<RideStateResponse> responseCallback, final ErrorListener errorCallback){
        // If the last request lasted more than the timeout window, release the pending state
        if (System.currentTimeMillis() - lastHeartBeatTime > ApiConstants.HEART_BEAT_TIMEOUT_IN_MILLIS) {
            // Example: with default timeout T, if a send at time 0 never got a reply, a routine
            // send is let through at any time after T.
            heartBeatAllowed = false;
        }

        // While a request is in flight, routine sends are dropped silently and the dropped
        // caller's listeners are never called.
        if(important || !heartBeatAllowed){
            heartBeatAllowed = true;
            lastHeartBeatTime = System.currentTimeMillis();
            // Saved so the response callback can judge lateness against the timeout this request
            // asked for.
            lastHeartBeatTimeout = timeout;


            // Replaces any earlier caller's listeners, so an earlier request still in flight
            // reports to these.
            this.responseCallback = responseCallback;
            this.errorCallback = errorCallback;


            log.debug2("sendHeartBeatRequest isImportant=" + important);
            final HeartBeatRequest heartBeat = new HeartBeatRequest(accountSession, important,
                    driverRatingID, LocationUtils.toRideLocations(lastKnownLocation), new AppInfoProvider(context).buildRequestInfo(),
                    tripCorrelationId, BatteryUtils.getBatteryLevel(), backgroundMode, timeout,
                    new HeartBeatResponseCallback(), new HeartBeatErrorCallback());
            // The setters return the request, so the chain ends in send. The retry policy may be
            // null.
            heartBeat.setFailureInvestigation(callerInfo).setRetryPolicy(retryPolicy).send();
        }
    }

    ///////////////
    // Callbacks
    public class HeartBeatResponseCallback implements ResponseListener<RideStateResponse> {
        @Override
        public void onResponse(RideStateResponse response) {

            log.info2("OnHeartBeatResponse.onResponse");
            // The flag is cleared before the lateness check, so even a late reply frees the next
            // routine send.
            heartBeatAllowed = false;

            // Lateness is measured from the latest send, not from when this request went out.
            // Example: with a 10000 ms timeout, a reply 12000 ms after the last send is logged and
            // dropped, rideState keeps its old value and the listener is not called.
            if (System.currentTimeMillis() - lastHeartBeatTime < lastHeartBeatTimeout) {
                rideState = response;
                responseCallback.onResponse(response);
            } else {
                log.warn2("Heart Beat Time out. arrived after " + (System.currentTimeMillis() - lastHeartBeatTime) + "millis, when heartbeat timeout is defined to " + lastHeartBeatTimeout + " millis");
            }
        }
    }

    public class HeartBeatErrorCallback implements ErrorListener {
        @Override
        public void onErrorResponse(APIError volleyError) {
            log.info2("OnHeartBeatError.onErrorResponse");
            // Errors are forwarded with no lateness check.
            heartBeatAllowed = false;
            errorCallback.onErrorResponse(volleyError);
        }

    }

}
