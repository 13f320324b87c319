// Stand-in for the Forter fraud SDK's activity lifecycle events (sdk.mobile.core internals, not served).
package sdk.mobile.core.internal.model;

public enum LifecycleEvent {
    ON_RESUMED, ON_PAUSED
}
