/*
 * Follows an overlay animation on the owning onboarding fragment: overlayLocked is true from start
 * until cancel, repeat or end. Only a normal end forces the overlay to full opacity and then
 * starts the logo animation, so a cancelled fade never starts it.
 */
package via.rider.fragments;

import android.animation.Animator;

class AnimationStateListener implements Animator.AnimatorListener {
    final OnboardingFragment owner;

    AnimationStateListener(OnboardingFragment fragment) {
        super();
        this.owner = fragment;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        owner.overlayLocked = false;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.overlayLayout.setAlpha(1f);
        owner.overlayLocked = false;
        owner.startLogoAnimation();
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        owner.overlayLocked = false;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        owner.overlayLocked = true;
    }
}
