/*
 * Runnable that NetworkUtils.checkUrlReachable starts on a new thread. It tests reachability by
 * opening and closing a plain TCP connection to the URL's host and port, then posts the result to
 * the callback through UiUtils.runOnUiThread.
 */
package via.rider.util;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URL;

final class UrlReachabilityChecker implements Runnable {

    final String url;

    final NetworkUtils.ReachabilityCallback callback;

    UrlReachabilityChecker(String url, NetworkUtils.ReachabilityCallback callback) {
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            URL urlObject = new URL(this.url);
            Socket socket = new Socket();
            // getPort() is -1 for a URL with no explicit port; the scheme's default port
            // is used in that case.
            SocketAddress socketAddress = new InetSocketAddress(urlObject.getHost(),
                    urlObject.getPort() != -1 ? urlObject.getPort() : urlObject.getDefaultPort());

            try {
                // Waits up to 2000 ms; a timeout, a refused connection or an unresolvable host
                // throws and is reported as unreachable.
                socket.connect(socketAddress, 2000);
            } finally {
                socket.close();
            }

            UiUtils.runOnUiThread(new OnReachableRunnable(this));

        } catch (Exception e) {
            // Any exception, a malformed URL included, reports false.
            UiUtils.runOnUiThread(new OnUnreachableRunnable(this));
        }
    }
}
