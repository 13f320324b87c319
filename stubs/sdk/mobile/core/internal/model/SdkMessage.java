// Stand-in for the Forter fraud SDK's messages to listeners (sdk.mobile.core internals, not served).
package sdk.mobile.core.internal.model;

public enum SdkMessage {
    INIT_SUCCESS, INIT_FAILURE, EVENT_QUEUED
}
