// Stand-in for the Forter fraud SDK's base event (sdk.mobile.core internals, not served).
package sdk.mobile.core.internal.events;

public class BaseEvent {
    private final String eventType;
    private final long timestamp = System.currentTimeMillis();

    public BaseEvent(String eventType) {
        this.eventType = eventType;
    }

    public String getEventType() {
        return eventType;
    }

    @Override
    public String toString() {
        return eventType + "@" + timestamp;
    }
}
