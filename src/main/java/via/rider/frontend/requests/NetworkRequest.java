package via.rider.frontend.requests;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.mparticle.MParticle;

import java.net.SocketTimeoutException;

import retrofit2.Call;
import retrofit2.Callback;

import tours.tpmr.R;

import via.rider.ViaRiderApplication;
import via.rider.frontend.ApiManager;
import via.rider.frontend.CallState;
import via.rider.frontend.RetryPolicy;
import via.rider.frontend.error.APIError;
import via.rider.frontend.error.NetworkErrorParser;
import via.rider.frontend.listener.ErrorListener;
import via.rider.frontend.listener.ResponseListener;
import via.rider.frontend.requests.body.ApiRequestBody;
import via.rider.frontend.responses.BaseResponse;
import via.rider.frontend.timeout.TimeoutTestRunner;
import via.rider.logging.CompositeLogger;
import via.rider.model.CallerInfo;
import via.rider.repository.ABTestingRepository;
import via.rider.util.AnalyticsLogger;
import via.rider.util.UiUtils;
import via.rider.util.ViaLogger;

/**
 * Holds the code that needs to be used as part of the network calls
 */
public abstract class NetworkRequest<Response extends BaseResponse, Request extends ApiRequestBody> {

    /**
     * Reported as the try count when no retry policy is set, so such requests count as a first
     * attempt.
     */
    private static final int FIRST_RETRY_ATTEMPT_NUMBER = 1;

    static final ViaLogger LOGGER = ViaLogger.create(NetworkRequest.class);

    private final ResponseListener<Response> mResponseListener;
    private final ErrorListener mErrorListener;
    private final Request mRequest;
    /**
     * Volatile because cancel may run on a different thread from the callback that checks it.
     */
    private volatile boolean isRequestCanceled = false; // Thread safe request canceling flag

    @Nullable
    RetryPolicy mRetryPolicy;

    @Nullable
    CallerInfo mFailureInvestigation;

    // Main call
    Call<Response> mCall;

    /**
     * Main constructor
     *
     * @param request            the request to pass the network
     * @param onResponseListener the response listener
     * @param onErrorListener    the error listener
     */
    public NetworkRequest(Request request, ResponseListener<Response> onResponseListener,
                                          ErrorListener onErrorListener) {

        mResponseListener = onResponseListener;
        mErrorListener = onErrorListener;
        mRequest = request;
    }

    /**
     * Deliver the result handling the UI
     *
     * @param resultInUiThread the flag if the result need to be delivered in UI thread
     * @param command          the command to be executed
     */
    final void deliverResult(@NonNull Runnable command, boolean resultInUiThread) {
        // The UI path posts the command; the other path runs it on the current callback thread.
        if (resultInUiThread) {
            UiUtils.runOnUiThread(command);
        } else {
            command.run();
        }
    }

    /**
     * Getting the retry count
     *
     * @return the number of retries
     */
    private int getRetryCount() {
        if (mRetryPolicy == null) {
            return FIRST_RETRY_ATTEMPT_NUMBER;
        } else {
            return mRetryPolicy.getTryCount();
        }
    }

    /**
     * Getting the main retrofit call to execute
     *
     * @return the call
     */
    @NonNull
    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    protected abstract Call<Response> getCall();

    /**
     * Logs the general exception data to the remote logger if the exception is a Jackson exception
     *
     * @param call the initial call data to get the request information from it
     * @param exc  the current exception to be checked
     */
    final void logException(@NonNull Call<Response> call, @Nullable Throwable exc) {
        // checking that the Exception is Jackson Exception (JsonMappingException or JsonParseException)
        if (exc != null && exc instanceof JsonProcessingException) {
            CompositeLogger logger = ViaRiderApplication.getInstance().getBootstrap();

            // sending the request path as a message to understand exception context
            logger.log(call.request().url().toString());

            logger.logException(exc);

            LOGGER.error2("Request failed, Jackson exceptions: ", exc);
        }
    }

    /**
     * Logging the general call error in case of exceptions such as:
     * - Timeout
     * - JSON Deserialization
     *
     * @param call   the original call data
     * @param state  the last state the call has been sent
     * @param exc    the exception raised in process
     * @param sentTs timestamp of sending the original call
     */
    final void logGenericError(Call<Response> call, CallState state, Throwable exc,
                               long sentTs) {

        // Client-side failures carry no HTTP status, so status is 0, message "NULL" and uuid
        // empty.
        sendErrorEvent(
            call.request().url().encodedPath(),
            state,
            "NULL",
            false,
            0,
            exc instanceof SocketTimeoutException ? "Timeout" : "Other",
            sentTs,
            "",
            exc
        );
    }

    /**
     * Logging the server network error
     *
     * @param call      the initial call data
     * @param error     the error returned by the server
     * @param errorResp the network error response
     * @param sentTs    timestamp of sending the original call
     */
    final void logServerError(Call<Response> call, APIError error, retrofit2.Response<Response> errorResp,
                              long sentTs) {
        // Empty server message or frontend error fall back to "NULL" and "Other" so the attributes
        // are never blank.
        sendErrorEvent(
            call.request().url().encodedPath(),
            ApiManager.getInstance().getLastStateForCall(call),
            TextUtils.isEmpty(error.getMessage()) ? "NULL" : error.getMessage(),
            true,
            errorResp.code(),
            TextUtils.isEmpty(error.getFrontendError()) ? "Other" : error.getFrontendError(),
            sentTs,
            error.getUUID(),
            null
        );
    }

    /**
     * Runs the timeout tests for the failed call
     *
     * @param call      the initial call data
     * @param throwable the exception the call has failed with
     */
    final void monitorTimeouts(Call<Response> call, Throwable throwable) {
        new TimeoutTestRunner(call.request().url(), mFailureInvestigation, throwable,
                getRetryCount()).runTimeoutTests();
    }

    /**
     * Notify the error listener about the error
     *
     * @param error the error to inform about
     */
    final void notifyErrorListener(APIError error) {
        // Listeners are optional; a null listener drops the result.
        if (mErrorListener != null) {
            mErrorListener.onErrorResponse(error);
        }
    }

    /**
     * Notify the response listener about the successful response receiving
     *
     * @param result the result to notify about
     */
    final void notifyResponseListener(Response result) {
        if (mResponseListener != null) {
            mResponseListener.onResponse(result);
        }
    }

    /**
     * Log the error event on MParticle
     *
     * @param api         the method API
     * @param state       the state of the called method
     * @param error       the error message or "NULL"
     * @param isNetError  flag if the error originates from the server
     * @param statusCode  the status code from server if isNetError == true
     * @param failReason  the network fail reason if retrieved
     * @param sentTs      timestamp of sending the original call
     * @param uuid        the UUID of the server's exception
     * @param throwable   in case the error was caused by a throwable (timeout/JsonProcessingException)
     */
    private void sendErrorEvent(final String api,
                                @Nullable final CallState state, final String error, final boolean isNetError, final int statusCode,
                                final String failReason, final long sentTs, final String uuid, final Throwable throwable) {

        AnalyticsLogger.logEvent("response_error_or_timeout", MParticle.EventType.Other,
                                 new ErrorEventAttributes(this, api, error, isNetError, state, statusCode,
                                                          failReason, sentTs, uuid, throwable));
    }

    /**
     * Cancels the current request.
     */
    public void cancel() {
        LOGGER.debug2("NetworkRequest: cancel request #" + hashCode());
        // The flag is set before cancelling the call so a callback already running sees the
        // request as cancelled.
        isRequestCanceled = true;

        if (mCall != null) {
            mCall.cancel();
        }
    }

    /**
     * Executes network call synchronously, this method execute on caller thread.
     * Delivers response/error to listeners on caller thread
     */
    public void executeSynchronously() {
        // Builds a fresh call, so a synchronous run has no retry policy handling.
        Call<Response> call = getCall();
        executeSynchronously(call);
    }

    /**
     * Gets the request body of the current object
     *
     * @return the request body
     */
    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    protected Request getRequestBody() {
        return mRequest;
    }

    /**
     * Checks if the call is canceled
     *
     * @return true if the call was canceled, false otherwise
     */
    public boolean isCancelled() {
        // True if either this request or the underlying call was cancelled.
        return (mCall != null && mCall.isCanceled()) || isRequestCanceled;
    }

    /**
     * Checks if the request has been executed
     *
     * @return true in case if the request has been executed
     */
    public boolean isExecuted() {
        return mCall != null && mCall.isExecuted();
    }

    /**
     * Sending the current request so the response will happen on the UI thread
     */
    public final void send() {
        send(true);
    }

    /**
     * Sets the place in code/line in code that called the request. This information will be added to failure log.
     *
     * @param callerInfo the info for request
     */
    public NetworkRequest setFailureInvestigation(@Nullable CallerInfo callerInfo) {
        mFailureInvestigation = callerInfo;
        return this;
    }

    /**
     * Specified the RetryPolicy for the call
     *
     * @param retryPolicy the policy to register with the request
     */
    public NetworkRequest setRetryPolicy(@Nullable RetryPolicy retryPolicy) {
        mRetryPolicy = retryPolicy;
        return this;
    }

    /**
     * Executes the network call synchronously, This method execute on the caller thread and
     * delivers results on caller thread
     *
     * @param call the {@link Call} to execute
     */
    private void executeSynchronously(@NonNull Call<Response> call) {

        // Stored so cancel from another thread can abort the blocking execute.
        mCall = call;
        long sentTs = System.currentTimeMillis();

        LOGGER.trace2("Synchronous NetworkRequest: Send request: " + call.request().toString());

        try {

            retrofit2.Response<Response> response = call.execute();

            LOGGER.debug2("Synchronous NetworkRequest: response received. Request #" +
                hashCode() + "; isCancelled() = " + isCancelled());

            // Response delivery happens on the caller thread; no UI thread handoff here.
            if (!isCancelled()) {

                if (response.isSuccessful()) {
                    // Deliver the result to network listener
                    notifyResponseListener(response.body());
                } else {

                    APIError error = NetworkErrorParser.parseNetworkError(response);

                    // Deliver the result to network listener
                    notifyErrorListener( error);

                    // sending the error details to MParticle
                    logServerError(call, error, response, sentTs);
                }
            }
        } catch (Throwable throwable) {

            LOGGER.error2("Synchronous NetworkRequest: " +
                call.request().url() + " failed. Request #" +
                hashCode() + "; isCancelled() = " + isCancelled() ,throwable);

            // Unlike the asynchronous path, the error listener is notified at once with no retry.
            if (!isCancelled()) {

                notifyErrorListener(new APIError(
                    ViaRiderApplication.getInstance().getString(R.string.error_server),
                    throwable));

                logGenericError(call, ApiManager.getInstance().getLastStateForCall(call), throwable, sentTs);

                if (new ABTestingRepository(ViaRiderApplication.getInstance()).isABBooleanEnabled("monitor_timeouts")) {
                    monitorTimeouts(call, throwable);
                }
            }
        }
    }

    /**
     * Sending the current request so the response will happen on the UI thread according on  resultInUiThread
     */
    public final void send(boolean resultInUiThread) {
        Call<Response> call = getCall();
        send(call, resultInUiThread);
    }

    /**
     * Enqueues the call, this is also used by the retry policy.
     *
     * @param call           the call to send
     * @param resultInUIT    the deliver result of response/error on UI thread
     */
    private void send(@NonNull Call<Response> call, final boolean resultInUIT) {

        // Set before enqueue so cancel during the flight reaches this call.
        mCall = call;

        long sentTs = System.currentTimeMillis();
        Callback callback = new RequestCallback(this, resultInUIT, call, sentTs);

        LOGGER.trace2("NetworkRequest: Send request: " + call.request().toString());

        // increasing the number of attempts (if the retry policy was initiated)
        if (mRetryPolicy != null) {
            // Counted before enqueue, so the first attempt has a try count of 1.
            mRetryPolicy.increaseTry();
        }

        call.enqueue(callback);

        // Only GetAccountRequest sends with caller info emit this event, on every attempt
        // including retries.
        if (this instanceof GetAccountRequest && mFailureInvestigation != null) {
            LOGGER.debug2("NetworkRequest: reporting getAccount request to MParticle. place_in_code=" +
                mFailureInvestigation.getClassName() + "." + mFailureInvestigation.getSource() +
                " has_connectivity=" + mFailureInvestigation.isConnected());
            AnalyticsLogger.logEvent("get_account_sent", MParticle.EventType.Other, new AccountInvestigationMap(this));
        }
    }

}
