// Stand-in for the Forter fraud SDK's navigation event (sdk.mobile.core internals, not served).
package sdk.mobile.core.internal.model;

import sdk.mobile.core.internal.events.BaseEvent;

public class NavigationEvent extends BaseEvent {
    public NavigationEvent() {
        super("nav/");
    }
}
