/*
 * Probes the fixed test URL through OkHttp, using either the app's shared client or one freshly
 * built with the default timeout, and reports the outcome through the base monitor's result hooks.
 * The call is enqueued, so the result arrives later through OkHttpCallback rather than from this
 * method.
 */
package via.rider.frontend.timeout;

import java.net.URL;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import via.rider.frontend.ApiConstants;
import via.rider.frontend.ApiManager;

public class OkHttpMonitor extends TimeoutMonitor {
    private final boolean mUseExistingClient;

    OkHttpMonitor(String httpClientName, boolean useExistingClient) {
        super(httpClientName);
        mUseExistingClient = useExistingClient;
    }

    @Override
    public void testHttp(Listener listener) {
        OkHttpClient okHttpClient;
        if (mUseExistingClient) {
            okHttpClient = ApiManager.getInstance().getOkHttpClient();
        } else {
            okHttpClient = ApiManager.getInstance().initHttpClient(ApiConstants.DEFAULT_TIMEOUT_IN_MILLIS);
        }

        // A null client is turned into a NullPointerException result so that the runner still
        // receives this monitor's completion.
        if (okHttpClient != null) {
            try {
                URL url = new URL(TimeoutMonitor.TIMEOUTS_MONITOR_TEST_URL);
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.url(url);
                okHttpClient.newCall(requestBuilder.build()).enqueue(new OkHttpCallback(this, listener));
            } catch (Exception e) {
                LOGGER.error2("Couldn't complete timout monitoring", e);
            }
        } else {
            NullPointerException e = new NullPointerException("Existing OkHttpClient is Null");
            onFailure(listener, e);
            LOGGER.error2("Couldn't complete timout monitoring", e);
        }
    }
}
