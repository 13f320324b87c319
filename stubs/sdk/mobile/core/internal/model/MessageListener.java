// Stand-in for the Forter fraud SDK's message listener (sdk.mobile.core internals, not served).
package sdk.mobile.core.internal.model;

public interface MessageListener {
    void onMessage(SdkMessage message, Object payload);
}
