// Stand-in for the Forter fraud SDK's app-active event (sdk.mobile.core internals, not served).
package sdk.mobile.core.internal.model;

public class AppActiveEvent extends TypedEvent {
    public AppActiveEvent() {
        super("app/active", TriggerType.APP_ACTIVE);
    }
}
