/*
 * Runs on the worker handler when a scheduled flush comes due, and flushes the event buffer only
 * if the client is ready.
 */
package sdk.client;

import com.forter.mobile.fortersdk.utils.Logger;

// Simple task used to dispatch background calls to the `flushBuffer` function
class FlushTask implements Runnable {
    final SdkClient client;

    FlushTask(SdkClient c) {
        this.client = c;
    }

    @Override
    public void run() {
        if (!this.client.isReady()) {
            Logger.error("ForterClient", "triggerPeriodicBufferFlush -> SDK is not in valid state. Quitting...");
            return;
        }

        client.flushBuffer();
        // Clearing busy after the flush lets canFlush pass again, so the next queued event can
        // schedule another timed flush.
        client.setBusy(false);
        Logger.debug("ForterClient", "triggerPeriodicBufferFlush -> Successfully triggered submission");
    }
}
