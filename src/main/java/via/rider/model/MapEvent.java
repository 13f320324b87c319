/*
 * Immutable wrapper around one MapEventType, passed along as an event object.
 */
package via.rider.model;

import via.rider.eventbus.event.MapEventType;

/**
 * A change on the map and the stage it reached.
 */
public class MapEvent {
    private final MapEventType type;

    public MapEvent(MapEventType type) {
        this.type = type;
    }

    public MapEventType getType() {
        return type;
    }
}
