/*
 * When its animation ends, hides the owner view's title text and shows the no-show title in its
 * place, touching the owner's fields directly.
 */
package via.rider.components.map;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ProposalTopSwapListener extends AnimatorListenerAdapter {
    final AcceptedProposalTopView view;

    ProposalTopSwapListener(AcceptedProposalTopView owner) {
        this.view = owner;
    }

    /**
     * Pakeicia tituli
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        view.titleText.setVisibility(View.GONE);
        view.noShowTitle.setVisibility(View.VISIBLE);
    }
}
