// Stand-in for the Forter fraud SDK's typed event (sdk.mobile.core internals, not served).
package sdk.mobile.core.internal.model;

import sdk.mobile.core.internal.events.BaseEvent;

public class TypedEvent extends BaseEvent {
    private final TriggerType triggerType;

    public TypedEvent(TriggerType triggerType) {
        this("app/track", triggerType);
    }

    protected TypedEvent(String eventType, TriggerType triggerType) {
        super(eventType);
        this.triggerType = triggerType;
    }

    public TriggerType getTriggerType() {
        return triggerType;
    }
}
