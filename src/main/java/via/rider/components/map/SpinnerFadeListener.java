/*
 * Calls advanceFrame on the ProposalSpinnerView when the fade-out ends, so the image and message
 * change while both are invisible.
 */
package via.rider.components.map;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Switches the spinner to its next image and message while both are faded out.
 */
class SpinnerFadeListener extends AnimatorListenerAdapter {
    private final ProposalSpinnerView view;

    SpinnerFadeListener(ProposalSpinnerView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.advanceFrame();
    }
}
