/*
 * Builds the attribute map for the "response_error_or_timeout" analytics event. The constructor
 * stores every argument in a field and writes each one as a string entry, then adds request-level
 * data from the owning NetworkRequest: its failure investigation entries and retry count. Entries
 * are written in order, so investigation keys copied later overwrite any same-named keys written
 * before them.
 */
package via.rider.frontend.requests;

import android.text.TextUtils;

import java.util.HashMap;

import via.rider.frontend.CallState;

/**
 * Creates attributes map for mParticle
 * Puts various values relative to throwable or APIError into the Map
 */
class ErrorEventAttributes extends HashMap<String, String> {
    final NetworkRequest networkRequest;
    final boolean isServerError;
    final CallState failedAtCallState;
    final int httpStatus;
    final String failReason;
    final String errorMessage;
    final String api;
    final long sentTs;
    final String uuid;
    final Throwable throwable;

    ErrorEventAttributes(NetworkRequest networkRequest, String api, String errorMessage,
                         boolean isServerError, CallState failedAtCallState, int httpStatus,
                         String failReason, long sentTs, String uuid, Throwable throwable) {

        this.networkRequest = networkRequest;
        this.api = api;
        this.errorMessage = errorMessage;
        this.isServerError = isServerError;
        this.failedAtCallState = failedAtCallState;
        this.httpStatus = httpStatus;
        this.failReason = failReason;
        this.sentTs = sentTs;
        this.uuid = uuid;
        this.throwable = throwable;

        put("api_call", api);
        put("error_message", errorMessage);
        // Booleans are sent as the strings "True" or "False" rather than Java's lowercase form.
        put("error_origin_is_server", isServerError ? "True" : "False");

        // Call state is optional; when it is null, neither the entry nor the log line is written.
        if (failedAtCallState != null) {
            put("http_call_state", failedAtCallState.name());
            NetworkRequest.LOGGER.errorMessage("sendErrorEvent Api " + api + " failed at " + failedAtCallState.name());
        }

        // logGenericError passes 0 here for non-server failures, so "0" means no HTTP response was
        // received.
        put("http_status_code", String.valueOf(httpStatus));
        put("fail_reason", failReason);
        put("request_sent_ts", String.valueOf(sentTs));

        // Empty or null UUIDs are skipped; logGenericError passes an empty string, so only server
        // errors add this key.
        if (!TextUtils.isEmpty(uuid)) {
            put("uuid", uuid);
        }

        if (this.networkRequest.mFailureInvestigation != null)
            putAll(this.networkRequest.mFailureInvestigation.toMap());

        // The key is written in every case; with no retry policy its value is null.
        put("retry_count",
                this.networkRequest.mRetryPolicy == null ? null
                        : String.valueOf(this.networkRequest.mRetryPolicy.getTryCount()));

        // Only the immediate cause is recorded, not the deeper chain.
        if (throwable != null) {
            put("exception", throwable.toString());

            final Throwable cause = throwable.getCause();
            if (cause != null) {
                put("exception_cause", cause.toString());
            }
        }
    }
}
