/*
 * Performs the HttpURLConnection probe on its own thread: it opens the test URL, reads one line of
 * the body and reports success, or reports failure for any exception.
 */
package via.rider.frontend.timeout;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

class UrlProbeRunnable implements Runnable {
    final TimeoutMonitor.Listener listener;
    final ThreadedMonitor monitor;

    UrlProbeRunnable(ThreadedMonitor monitor, TimeoutMonitor.Listener listener) {
        this.monitor = monitor;
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            URL url = new URL(TimeoutMonitor.TIMEOUTS_MONITOR_TEST_URL);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            try {
                BufferedInputStream inputStream = new BufferedInputStream(urlConnection.getInputStream());
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                // Reading a line waits for the response; an HTTP error status makes getInputStream
                // throw, so that case is recorded as failure.
                bufferedReader.readLine();
                monitor.onSuccess(listener);
            } finally {
                urlConnection.disconnect();
            }
        } catch (Exception e) {
            monitor.onFailure(listener, e);
        }
    }
}
