package via.rider.components.map;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Shows the call-driver button as it slides in and leaves it at its end position.
 */
class CallDriverTranslationListener extends AnimatorListenerAdapter {
    private final AcceptedProposalTopView view;
    private final float toX;

    CallDriverTranslationListener(AcceptedProposalTopView view, float toX) {
        this.view = view;
        this.toX = toX;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        view.callDriverButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.callDriverButton.setTranslationX(toX);
    }
}
