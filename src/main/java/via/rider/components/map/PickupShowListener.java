/*
 * Holds an AnimatorSet until the email warning's collapse transition ends, then passes it to the
 * view's playAnimations. The pickup animations therefore start only once the warning is gone, and
 * the two never overlap.
 */
package via.rider.components.map;

import android.animation.AnimatorSet;

import androidx.annotation.NonNull;
import androidx.transition.Transition;
import androidx.transition.TransitionListenerAdapter;

/**
 * Starts the pickup opening animations once the email warning has collapsed.
 */
class PickupShowListener extends TransitionListenerAdapter {
    private final PickupDropoffAddressView view;
    private final AnimatorSet animations;

    PickupShowListener(PickupDropoffAddressView view, AnimatorSet animations) {
        this.view = view;
        this.animations = animations;
    }

    @Override
    public void onTransitionEnd(@NonNull Transition transition) {
        view.playAnimations(animations);
    }
}
