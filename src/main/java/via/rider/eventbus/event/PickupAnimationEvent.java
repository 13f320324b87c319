/*
 * Wraps one AnimationState in an immutable event; a subscriber branches on getState, which returns
 * whatever the constructor received, null included.
 */
package via.rider.eventbus.event;

/**
 * The state a pickup marker animation reached.
 */
public class PickupAnimationEvent {
    public enum AnimationState {
        SET_PICKUP_ANIMATION_FINISHED, SET_PICKUP_ANIMATION_CANCELLED, RESET_PICKUP_ANIMATION_FINISHED
    }

    private final AnimationState state;

    public PickupAnimationEvent(AnimationState state) {
        this.state = state;
    }

    public AnimationState getState() {
        return state;
    }
}
