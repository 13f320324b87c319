/*
 * Lists three map event kinds: change started, change finished and marker clicked.
 */
package via.rider.eventbus.event;

public enum MapEventType {
    CHANGE_STARTED, CHANGE_FINISHED, MARKER_CLICKED
}
