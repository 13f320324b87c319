/*
 * Immutable request whose single flag, set at construction, chooses an animated or an instant
 * recentring.
 */
package via.rider.eventbus.event;

/**
 * Asks the map to center on the user's location, animated or not.
 */
public class CenterOnLocationEvent {
    private final boolean animate;

    public CenterOnLocationEvent(boolean animate) {
        this.animate = animate;
    }

    public boolean isAnimate() {
        return animate;
    }
}
