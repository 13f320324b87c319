/*
 * Adapts an OkHttp Callback to a monitor: a network failure records a failed result, while a
 * response records success.
 */
package via.rider.frontend.timeout;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class OkHttpCallback implements Callback {
    final OkHttpMonitor monitor;
    final TimeoutMonitor.Listener listener;

    OkHttpCallback(OkHttpMonitor monitor, TimeoutMonitor.Listener listener) {
        this.monitor = monitor;
        this.listener = listener;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        monitor.onFailure(listener, e);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // Any HTTP status, including error codes, arrives here and is recorded as success.
        monitor.onSuccess(listener);
    }
}
