package via.rider.frontend.timeout;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import via.rider.ViaRiderApplication;

/**
 * Probes through Volley with a default GET StringRequest.
 */
public class VolleyMonitor extends TimeoutMonitor {
    // One queue for the process: a new monitor is made for every failed request.
    private static RequestQueue sQueue;

    VolleyMonitor(String httpClientName) {
        super(httpClientName);
    }

    private static synchronized RequestQueue getQueue() {
        if (sQueue == null) {
            sQueue = Volley.newRequestQueue(ViaRiderApplication.getInstance());
        }
        return sQueue;
    }

    @Override
    public void testHttp(Listener listener) {
        // The request queue is created once and reused, using the application context.
        RequestQueue queue = getQueue();
        StringRequest stringRequest = new StringRequest(
                TIMEOUTS_MONITOR_TEST_URL,
                new VolleySuccessListener(this, listener),
                new VolleyErrorListener(this, listener));
        queue.add(stringRequest);
    }
}
