/*
 * Carries one final visibility flag, fixed at construction.
 */
package via.rider.eventbus.event;

public class VisibilityEvent {
    private final boolean visible;
    public VisibilityEvent(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }
}
