// Stand-in for the Forter fraud SDK's system event (sdk.mobile.core internals, not served): events
// the SDK raises itself.
package sdk.mobile.core.internal.model;

import sdk.mobile.core.internal.events.BaseEvent;

public class SystemEvent extends BaseEvent {
    public SystemEvent(String eventType) {
        super(eventType);
    }
}
