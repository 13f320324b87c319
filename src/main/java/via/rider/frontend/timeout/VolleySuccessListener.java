/*
 * Records success for the Volley probe whenever a string response arrives; the response text is
 * ignored.
 */
package via.rider.frontend.timeout;

class VolleySuccessListener implements com.android.volley.Response.Listener<String> {
    final VolleyMonitor monitor;
    final TimeoutMonitor.Listener listener;

    VolleySuccessListener(VolleyMonitor monitor, TimeoutMonitor.Listener listener) {
        this.monitor = monitor;
        this.listener = listener;
    }

    @Override
    public void onResponse(String s) {
        monitor.onSuccess(listener);
    }
}
