/*
 * Retrofit callback that routes the outcome of an enqueued NetworkRequest. Successes and parsed
 * server errors go to the request's listeners, optionally on the UI thread; failures are logged
 * and then either retried or reported as a generic server error. It reads the request's
 * package-private retry policy, failure investigation and current call. The stored call and send
 * time belong to the attempt that created this callback.
 */
package via.rider.frontend.requests;

import androidx.annotation.NonNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tours.tpmr.R;

import via.rider.ViaRiderApplication;
import via.rider.frontend.ApiManager;
import via.rider.frontend.CallState;
import via.rider.frontend.error.APIError;
import via.rider.frontend.error.NetworkErrorParser;
import via.rider.frontend.responses.BaseResponse;
import via.rider.repository.ABTestingRepository;
import via.rider.util.UiUtils;

class RequestCallback implements Callback {
    final NetworkRequest networkRequest;
    final boolean resultInUiThread;
    final Call call;
    final long sentTs;

    RequestCallback(NetworkRequest networkRequest, boolean resultInUiThread, Call call, long sentTs) {
        this.networkRequest = networkRequest;
        this.resultInUiThread = resultInUiThread;
        this.call = call;
        this.sentTs = sentTs;
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull Throwable throwable) {

        NetworkRequest.LOGGER.error2("NetworkRequest: " +
                call.request().url() + " failed. Request #" +
                hashCode() + "; isCancelled() = " + networkRequest.isCancelled(), throwable);

        // A cancelled request is dropped silently: no investigation log, analytics event, timeout
        // test, retry or error callback.
        if (!networkRequest.isCancelled()) {

            // writing the investigation description into logs for debugging purpose
            if (networkRequest.mFailureInvestigation != null)
                NetworkRequest.LOGGER.errorMessage(networkRequest.mFailureInvestigation.toString());

            CallState callState = ApiManager.getInstance().getLastStateForCall(this.call);

            networkRequest.logGenericError(this.call, callState, throwable, sentTs);

            // logging the exception details only on the first attempt
            if (networkRequest.mRetryPolicy == null || networkRequest.mRetryPolicy.getTryCount() == 1) {
                // send increments the try count before each enqueue, so only the attempt whose
                // count equals 1 logs the exception; later retries skip it.
                networkRequest.logException(call, throwable);
            }

            if (new ABTestingRepository(ViaRiderApplication.getInstance()).isABBooleanEnabled("monitor_timeouts")) {
                networkRequest.monitorTimeouts(call, throwable);
            }

            // No retry policy or retry attempts exceeded
            if (networkRequest.mRetryPolicy == null || !networkRequest.mRetryPolicy.shouldRetry()) {
                // Creating the generic server error
                networkRequest.deliverResult(() -> networkRequest.notifyErrorListener(new APIError(
                        ViaRiderApplication.getInstance().getString(R.string.error_server), throwable)), resultInUiThread);
            }
            // Retry
            else {
                // Retry path: after the policy's delay, the current call is cancelled and send()
                // builds a fresh call through getCall, increments the try count and enqueues it
                // with a new callback. Results of a retry are delivered on the UI thread whatever
                // the original resultInUiThread was.
                UiUtils.postDelayed2(() -> {
                    if (networkRequest.mCall != null) {
                        networkRequest.mCall.cancel();
                    }

                    networkRequest.send();
                }, networkRequest.mRetryPolicy.getDelay());
            }
        }
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) {

        NetworkRequest.LOGGER.debug2("NetworkRequest: response received. Request #" +
                hashCode() + "; isCancelled() = " + networkRequest.isCancelled());

        // Cancelled requests get no listener callback and no server-error logging.
        if (!networkRequest.isCancelled()) {

            if (response.isSuccessful()) {
                // Deliver the result to network listener
                networkRequest.deliverResult(() -> networkRequest.notifyResponseListener(
                        (BaseResponse) response.body()), resultInUiThread);
            } else {

                // Server-error logging runs on this callback thread right away, while listener
                // delivery may be posted to the UI thread, so the analytics event can be sent
                // before the listener runs.
                APIError error = NetworkErrorParser.parseNetworkError(response);

                // Deliver the result to network listener
                networkRequest.deliverResult(() -> networkRequest.notifyErrorListener(error),
                        resultInUiThread);

                // sending the error details to MParticle
                networkRequest.logServerError(this.call, error, response, sentTs);
            }
        }
    }
}
