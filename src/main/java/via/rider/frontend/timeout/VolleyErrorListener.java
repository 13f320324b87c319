/*
 * Routes a Volley error to the monitor as a failed result, keeping the VolleyError as the
 * exception for analytics.
 */
package via.rider.frontend.timeout;

import com.android.volley.VolleyError;

class VolleyErrorListener implements com.android.volley.Response.ErrorListener {
    final VolleyMonitor monitor;
    final TimeoutMonitor.Listener listener;

    VolleyErrorListener(VolleyMonitor monitor, TimeoutMonitor.Listener listener) {
        this.monitor = monitor;
        this.listener = listener;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        monitor.onFailure(listener, error);
    }
}
