/*
 * Builds the string map sent with the timeout analytics event from a runner: failed URL, original
 * exception text, optional retry count, caller details and each monitor's result keys.
 */
package via.rider.frontend.timeout;

import java.util.HashMap;

class AnalyticsParams extends HashMap<String, String> {
    final TimeoutTestRunner runner;

    AnalyticsParams(TimeoutTestRunner runner) {
        super();
        this.runner = runner;

        put("failed_url", runner.mUrl);
        put("original_exception", runner.mOriginalThrowable.toString());
        if (runner.mRetryCount != null) {
            put("retry_count", String.valueOf(runner.mRetryCount));
        }
        if (runner.mRequestFailureInvestigation != null) {
            putAll(runner.mRequestFailureInvestigation.toMap());
        }
        // Reads every monitor's Result, so it must be built only after all monitors have finished.
        for (TimeoutMonitor monitor : runner.mMonitors) {
            putAll(monitor.getResult().generateAnalyticsParams());
        }
    }
}
