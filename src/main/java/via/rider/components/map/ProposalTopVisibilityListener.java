/*
 * Drives the call-driver button of an AcceptedProposalTopView through an animation: at the start
 * the button is made visible at zero alpha, and when the animation ends or is cancelled the
 * owner's setCallDriverVisibility applies the final show flag.
 */
package via.rider.components.map;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ProposalTopVisibilityListener extends AnimatorListenerAdapter {
    final AcceptedProposalTopView view;
    final boolean show;

    ProposalTopVisibilityListener(AcceptedProposalTopView view, boolean show) {
        this.view = view;
        this.show = show;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        view.callDriverButton.setVisibility(View.VISIBLE);
        view.callDriverButton.setAlpha(0);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        view.setCallDriverVisibility(show);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
        // A cancel applies the same final flag, so the button still gets its intended visibility
        // when the animation is interrupted.
        view.setCallDriverVisibility(show);
    }
}
