/*
 * Base for probes that request one fixed test URL through a given HTTP stack and record whether it
 * worked. Subclasses start the request in testHttp and, when it ends, call onSuccess or onFailure,
 * which store a Result tagged with the client name and then notify the listener. Results become
 * analytics entries keyed by that name.
 */
package via.rider.frontend.timeout;

import java.util.HashMap;
import java.util.Map;

import via.rider.util.ViaLogger;

abstract class TimeoutMonitor {
    static final String TIMEOUTS_MONITOR_TEST_URL = "https://httpstat.us/200";
    static final ViaLogger LOGGER = ViaLogger.create(TimeoutMonitor.class);
    private final String mHttpClientName;
    /**
     * Null until a probe completes; the runner reads null as still pending.
     */
    private Result mResult;

    TimeoutMonitor(String httpClientName) {
        mHttpClientName = httpClientName;
    }

    abstract void testHttp(Listener listener);

    public Result getResult() {
        return mResult;
    }

    void onFailure(Listener listener, Exception e) {
        mResult = new Result(mHttpClientName, false, e);
        listener.onComplete(this);
    }

    protected void onSuccess(Listener listener) {
        mResult = new Result(mHttpClientName, true, null);
        listener.onComplete(this);
    }

    interface Listener {
        void onComplete(TimeoutMonitor monitor);
    }

    class Result {
        private final String mHttpClientName;
        private final boolean mIsSuccessful;
        private final Throwable mThrowable;

        Result(String name, boolean isSuccessful, Throwable throwable) {
            mHttpClientName = name;
            mIsSuccessful = isSuccessful;
            mThrowable = throwable;
        }

        Map<String, String> generateAnalyticsParams() {
            Map<String, String> params = new HashMap<>();
            // Keys are prefixed by client name, so toc_okhttp failing gives
            // toc_okhttp_result_success = false.
            params.put(mHttpClientName + "_result_success", String.valueOf(mIsSuccessful));
            if (!mIsSuccessful && mThrowable != null) {
                params.put(mHttpClientName + "_result_exception", mThrowable.toString());
            }
            return params;
        }
    }
}
