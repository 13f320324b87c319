/*
 * Carries one boolean, enabled, fixed at construction.
 */
package via.rider.eventbus.event;

public class LocationEvent {
    private boolean enabled;

    public LocationEvent(boolean enabled) {
        this.enabled = enabled;
    }

}
