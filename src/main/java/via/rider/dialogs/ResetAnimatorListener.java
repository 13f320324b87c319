/*
 * Animator callbacks that place RateRideDialog's second view at x = dialogWidth, just past the
 * dialog's right edge, and make it visible when the animation starts, then call showSecondView on
 * end or cancel.
 */
package via.rider.dialogs;

import android.animation.Animator;
import android.view.View;

class ResetAnimatorListener implements Animator.AnimatorListener {

    final RateRideDialog owner;

    ResetAnimatorListener(RateRideDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        owner.secondView.setX(owner.dialogWidth);
        owner.secondView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        owner.showSecondView();
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        owner.showSecondView();
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
        // do nothing
    }
}
