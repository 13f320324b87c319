/*
 * Applies a stored search visibility to the search activity once an animation stops.
 */
package via.rider.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class AnimationVisibilityListener extends AnimatorListenerAdapter {

    private final AbstractAddressSearchActivity owner;
    private final boolean visible;

    AnimationVisibilityListener(AbstractAddressSearchActivity owner, boolean visible) {
        this.owner = owner;
        this.visible = visible;
    }

    /**
     * Cancel and end both apply the stored visibility, so the search view reaches its intended
     * state even when the animation is cut short.
     */
    @Override
    public void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
        owner.setSearchVisible(visible);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        owner.setSearchVisible(visible);
    }
}
