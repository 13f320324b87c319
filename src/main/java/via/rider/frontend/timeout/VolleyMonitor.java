package via.rider.frontend.timeout;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import via.rider.ViaRiderApplication;

/**
 * Probes through Volley with a default GET StringRequest.
 */
public class VolleyMonitor extends TimeoutMonitor {
    VolleyMonitor(String httpClientName) {
        super(httpClientName);
    }

    @Override
    public void testHttp(Listener listener) {
        // A new request queue is created on every call, using the application context.
        RequestQueue queue = Volley.newRequestQueue(ViaRiderApplication.getInstance());
        StringRequest stringRequest = new StringRequest(
                TIMEOUTS_MONITOR_TEST_URL,
                new VolleySuccessListener(this, listener),
                new VolleyErrorListener(this, listener));
        queue.add(stringRequest);
    }
}
