/*
 * Runs the URL probe on a new thread over HttpURLConnection, outside any HTTP library.
 */
package via.rider.frontend.timeout;

public class ThreadedMonitor extends TimeoutMonitor {
    ThreadedMonitor(String httpClientName) {
        super(httpClientName);
    }

    @Override
    public void testHttp(Listener listener) {
        new Thread(new UrlProbeRunnable(this, listener)).start();
    }
}
