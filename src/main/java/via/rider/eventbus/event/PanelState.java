/*
 * Two states a panel can be in: expanded or collapsed.
 */
package via.rider.eventbus.event;

public enum PanelState {
    EXPAND,
    COLLAPSE
}
