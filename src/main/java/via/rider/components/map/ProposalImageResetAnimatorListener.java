/*
 * When an image animation finishes or is cancelled, the image's translation is snapped to targetX
 * and noShowState is applied to the proposal view. The final position and state are therefore the
 * same either way.
 */
package via.rider.components.map;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.ImageView;

class ProposalImageResetAnimatorListener extends AnimatorListenerAdapter {

    final AcceptedProposalView proposalView;
    final ImageView imageView;
    final float targetX;
    final boolean noShowState;

    ProposalImageResetAnimatorListener(AcceptedProposalView proposalView, ImageView imageView, float targetX, boolean noShowState) {
        this.proposalView = proposalView;
        this.imageView = imageView;
        this.targetX = targetX;
        this.noShowState = noShowState;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
        imageView.setTranslationX(targetX);
        proposalView.setNoShowState(noShowState);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        imageView.setTranslationX(targetX);
        proposalView.setNoShowState(noShowState);
    }
}
