/*
 * Carries one toggled boolean, set at construction, with no setter.
 */
package via.rider.eventbus.event;

public class ToggleEvent {
    private boolean toggled;

    public ToggleEvent(boolean toggled) {
        this.toggled = toggled;
    }

    public boolean isToggled() {
        return toggled;
    }
}
