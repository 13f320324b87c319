/*
 * Keeps the owning onboarding fragment's backgroundLocked flag true while an animation runs: start
 * sets it, and cancel, end or repeat clears it.
 */
package via.rider.fragments;

import android.animation.Animator;

class AnimationFlagListener implements Animator.AnimatorListener {
    final OnboardingFragment owner;

    AnimationFlagListener(OnboardingFragment fragment) {
        super();
        this.owner = fragment;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        owner.backgroundLocked = false;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.backgroundLocked = false;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        // A repeat clears the lock, so for a repeating animator the lock ends after the first
        // cycle.
        owner.backgroundLocked = false;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        owner.backgroundLocked = true;
    }
}
