/*
 * Asks the client to send analytics for the given context when run, and skips the call unless the
 * proxy reports active.
 */
package sdk.client;

import android.content.Context;

class ContextTask implements Runnable {
    final SdkClientProxy client;
    final Context context;

    ContextTask(SdkClientProxy c, Context context) {
        this.client = c;
        this.context = context;
    }

    @Override
    public void run() {
        if (client.isActive()) {
            client.getClient().sendAnalytics(context);
        }
    }
}
