// Stand-in for the Forter fraud SDK's trigger types (sdk.mobile.core internals, not served).
package sdk.mobile.core.internal.model;

public enum TriggerType {
    ACCOUNT_ID_ADDED, APP_ACTIVE
}
