/*
 * Keeps the call-driver button of an AcceptedProposalTopView in a fixed state around an animation.
 * The button is fully opaque from the start, and it sits at the given end X once the animation
 * stops for any reason.
 */
package via.rider.components.map;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import via.rider.AppDefaults;

class CallDriverAnimatorListener extends AnimatorListenerAdapter {

    final AcceptedProposalTopView acceptedProposalTopView;

    /**
     * The X position the button is placed at when the animation ends or is cancelled.
     */
    final float CALL_DRIVER_BUTTON_END_X;

    CallDriverAnimatorListener(AcceptedProposalTopView acceptedProposalTopView, float endX) {

        this.acceptedProposalTopView = acceptedProposalTopView;

        this.CALL_DRIVER_BUTTON_END_X = endX;
    }

    @Override
    public void onAnimationStart(Animator animation) {

        super.onAnimationStart(animation);

        acceptedProposalTopView.callDriverButton.setAlpha(AppDefaults.MAX_FRACTION);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

        super.onAnimationCancel(animation);

        // A cancelled animation still leaves the button at the end position, not wherever the
        // animation stopped.
        acceptedProposalTopView.callDriverButton.setX(CALL_DRIVER_BUTTON_END_X);
    }

    @Override
    public void onAnimationEnd(Animator animation) {

        super.onAnimationEnd(animation);

        acceptedProposalTopView.callDriverButton.setX(CALL_DRIVER_BUTTON_END_X);
    }
}
