/*
 * When the hide animation ends, the QR scan view is removed from layout, the bottom-sheet state
 * button fades in, and the primary van holder's scene is entered, all through package-visible
 * fields of AcceptedProposalView.
 */
package via.rider.components.map;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import androidx.transition.TransitionManager;

import via.rider.util.FadeUtils;

class ProposalHideAnimatorListener extends AnimatorListenerAdapter {

    final AcceptedProposalView proposalView;

    ProposalHideAnimatorListener(AcceptedProposalView proposalView) {
        this.proposalView = proposalView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        proposalView.qrScanView.setVisibility(View.GONE);
        FadeUtils.fadeIn(proposalView.bottomSheetStateButton);
        TransitionManager.go(proposalView.primaryVanHolder.getScene());
    }
}
