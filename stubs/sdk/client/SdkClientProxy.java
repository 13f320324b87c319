// Stand-in for the Forter fraud SDK's client proxy (sdk.client.SdkClientProxy, not served; the rest
// of sdk.client is the first commit's): holds the client's state for the tasks.
package sdk.client;

import sdk.mobile.core.internal.model.SdkMessage;

class SdkClientProxy {
    enum ClientState { ACTIVE, DESTROYED, ERROR }

    private volatile ClientState state;

    SdkClient getClient() {
        return SdkClient.getInstance();
    }

    boolean isActive() {
        return state == ClientState.ACTIVE;
    }

    void setState(ClientState state) {
        this.state = state;
    }

    void onMessage(SdkMessage message, Object payload) {
        getClient().onMessage(message, payload);
    }
}
