/*
 * Restarts the given animator set each time an animation ends, for as long as the owner's overlay
 * alpha differs from MIN_FRACTION, so the loop stops once the overlay has faded down to that
 * value.
 */
package via.rider.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;

import via.rider.AppDefaults;

class RepeatingAnimatorListener extends AnimatorListenerAdapter {
    final OnboardingFragment owner;
    final AnimatorSet animatorSet;

    RepeatingAnimatorListener(OnboardingFragment fragment, AnimatorSet set) {
        super();
        this.owner = fragment;
        this.animatorSet = set;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (owner.overlayLayout.getAlpha() != AppDefaults.MIN_FRACTION.floatValue()) {
            animatorSet.start();
        }
    }
}
