/*
 * Carries an enabled flag; the no-argument constructor gives false.
 */
package via.rider.eventbus.event;

public class EnabledEvent {
    boolean enabled;

    public EnabledEvent() {
        enabled  = false;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public EnabledEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
