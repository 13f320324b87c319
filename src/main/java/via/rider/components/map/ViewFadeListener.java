/*
 * Animator listener holding a SupportActionsView. When the animation starts it makes both the
 * progress and actions containers visible. When it ends it clears the progress view's animation
 * and hides the progress container, leaving the actions container shown.
 */
package via.rider.components.map;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ViewFadeListener extends AnimatorListenerAdapter {

    final SupportActionsView owner;
    ViewFadeListener(SupportActionsView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        owner.progressContainer.setVisibility(View.VISIBLE);
        owner.actionsContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        owner.progressAnimation.clearAnimation();
        owner.progressContainer.setVisibility(View.GONE);
        owner.actionsContainer.setVisibility(View.VISIBLE);
    }
}
