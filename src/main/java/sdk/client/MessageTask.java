/*
 * Delivers an SDK message and its payload to the client's onMessage when run.
 */
package sdk.client;

import com.forter.mobile.fortersdk.utils.Logger;

import sdk.mobile.core.internal.model.SdkMessage;

class MessageTask implements Runnable {
    final SdkClientProxy client;
    final SdkMessage state;
    final Object payload;

    MessageTask(SdkClientProxy c, SdkMessage sdkState, Object payload) {
        this.client = c;
        this.state = sdkState;
        this.payload = payload;
    }

    @Override
    public void run() {
        // Unlike the other tasks, there is no active check here, and any Throwable from delivery
        // is logged so it does not escape run.
        try {
            client.getClient().onMessage(state, payload);
        } catch (Throwable e) {
            Logger.errorWithException("ForterClientProxy", "Caught exception when delivered a message", e);
        }
    }
}
