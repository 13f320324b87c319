/*
 * Three values: NONE, zoomed in or zoomed out.
 */
package via.rider.model;

/**
 * Whether the map is zoomed in to street level.
 */
public enum ZoomState {
    NONE, ZOOM_IN, ZOOM_OUT
}
