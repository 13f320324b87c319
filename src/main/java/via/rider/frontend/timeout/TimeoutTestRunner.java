/*
 * Diagnoses a failed request by probing a test URL through four HTTP stacks and logging one
 * analytics event once the probes have answered. The constructor captures the failure context and
 * builds the monitors; runTimeoutTests starts each one with a shared listener, and every
 * completion calls onSingleResultReady.
 */
package via.rider.frontend.timeout;

import androidx.annotation.Nullable;

import com.mparticle.MParticle;

import java.util.ArrayList;

import okhttp3.HttpUrl;

import via.rider.model.CallerInfo;
import via.rider.util.AnalyticsLogger;

public class TimeoutTestRunner {
    final Throwable mOriginalThrowable;
    final String mUrl;
    final CallerInfo mRequestFailureInvestigation;
    final ArrayList<TimeoutMonitor> mMonitors;
    final Integer mRetryCount;

    public TimeoutTestRunner(HttpUrl url, CallerInfo callerInfo,
                             Throwable originalThrowable, @Nullable Integer retryCount) {
        mUrl = url.toString();
        mMonitors = new ArrayList<>();
        mOriginalThrowable = originalThrowable;
        mRequestFailureInvestigation = callerInfo;
        mRetryCount = retryCount;
        initMonitors();
    }

    /**
     * Names become analytics key prefixes, so each must be unique to keep the four results apart.
     */
    private void initMonitors() {
        mMonitors.add(new OkHttpMonitor("toc_okhttp", /*useExistingClient=*/true));
        mMonitors.add(new OkHttpMonitor("toc_okhttp_new", /*useExistingClient=*/false));
        mMonitors.add(new ThreadedMonitor("toc_android"));
        mMonitors.add(new VolleyMonitor("toc_volley"));
    }

    final void onSingleResultReady() {
        for (TimeoutMonitor monitor : mMonitors) {
            // A null Result means that monitor is still running, so logging waits until the last
            // one has finished.
            if (monitor.getResult() == null) {
                return;  // Not all results ready.
            }
        }

        AnalyticsLogger.logEvent("timeout_monitor", MParticle.EventType.Other,
                new AnalyticsParams(this));
    }

    public void runTimeoutTests() {
        TimeoutMonitor.Listener listener = new MonitorListener(this);
        for (TimeoutMonitor monitor : mMonitors) {
            monitor.testHttp(listener);
        }
    }
}
