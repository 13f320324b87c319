/*
 * Performs client startup and records the outcome in the proxy's state. A rejected site
 * verification sets DESTROYED and sends INIT_FAILURE; otherwise the state becomes ACTIVE or ERROR,
 * depending on whether initialize succeeded.
 */
package sdk.client;

import android.content.Context;

import sdk.mobile.core.internal.model.SdkConfig;
import sdk.mobile.core.internal.model.SdkMessage;
import sdk.mobile.core.internal.network.ConnectionChecker;

class InitTask implements Runnable {
    final SdkClientProxy client;
    final SdkConfig config;
    final Context context;

    InitTask(SdkClientProxy c, SdkConfig config, Context context) {
        this.client = c;
        this.config = config;
        this.context = context;
    }

    @Override
    public void run() {
        boolean rejected = false;
        if (config.shouldVerifySite()) {
            // Verification runs only when the config asks for it, and any check result other than
            // 8 counts as a rejection; skipping the check never rejects.
            rejected = new ConnectionChecker().check(config.getSiteId(), config.getMobileUid()) != 8;
        }

        if (rejected) {
            client.setState(SdkClientProxy.ClientState.DESTROYED);
            client.onMessage(SdkMessage.INIT_FAILURE, null);
        } else {
            // When initialize returns false, ERROR is set and this task sends no message of its
            // own.
            if (client.getClient().initialize(context, config)) {
                client.setState(SdkClientProxy.ClientState.ACTIVE);
            } else {
                client.setState(SdkClientProxy.ClientState.ERROR);
            }
        }
    }
}
