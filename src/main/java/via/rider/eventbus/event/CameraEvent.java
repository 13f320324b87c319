/*
 * Reports a camera animation outcome, optionally together with a target CameraPosition and a flag
 * saying whether to animate.
 */
package via.rider.eventbus.event;

import com.google.android.gms.maps.model.CameraPosition;

public class CameraEvent {
    private CameraPosition cameraPosition;
    private boolean animate = false;
    private CameraAnimationType animationType;

    /**
     * Leaves cameraPosition null and animate false, so readers must null-check the position.
     */
    public CameraEvent(CameraAnimationType animationType) {
        this.animationType = animationType;
    }

    public CameraAnimationType animationType() {
        return animationType;
    }

    public CameraPosition cameraPosition() {
        return cameraPosition;
    }


    public boolean animate() {
        return animate;
    }

    /**
     * Full form: the position to move to, the outcome type, and whether the move is animated.
     */
    public CameraEvent(CameraPosition cameraPosition, CameraAnimationType animationType, boolean animate) {
        this.cameraPosition = cameraPosition;
        this.animationType = animationType;
        this.animate = animate;
    }

    /**
     * The camera animation outcomes subscribers can react to.
     */
    public enum CameraAnimationType {
        SET_PICKUP_ANIMATION_FINISHED,
        SET_PICKUP_ANIMATION_CANCELLED,
        RESET_PICKUP_ANIMATION_FINISHED,
        RESET_DROPOFF_ANIMATION_FINISHED
    }
}
