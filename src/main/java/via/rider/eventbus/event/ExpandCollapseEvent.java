/*
 * The enum itself is the event; each constant is one of the two commands.
 */
package via.rider.eventbus.event;

/**
 * Expands or collapses a panel.
 */
public enum ExpandCollapseEvent {
    EXPAND, COLLAPSE
}
