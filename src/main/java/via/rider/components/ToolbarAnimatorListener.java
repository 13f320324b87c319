/*
 * Animator listener that prepares ToolbarView's children for a fade and settles them when the
 * animation stops. At start it sets the starting alphas and makes the views visible. At end or
 * cancel it hands hideOnEnd to updateForProposal, which decides the final state. The
 * close-suggestions button begins at endAlpha, while the other views begin at startAlpha.
 */
package via.rider.components;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import via.rider.config2.AppConfig;

class ToolbarAnimatorListener extends AnimatorListenerAdapter {

    /**
     * fadeVisible decides only whether the profile payment view is shown during the fade;
     * hideOnEnd is passed on unchanged to updateForProposal.
     */
    final boolean fadeVisible;
    final boolean hideOnEnd;
    final float startAlpha;
    final float endAlpha;
    final ToolbarView toolbarView;

    ToolbarAnimatorListener(ToolbarView toolbarView, float startAlpha, float endAlpha, boolean fadeVisible, boolean hideOnEnd) {
        this.toolbarView = toolbarView;
        this.startAlpha = startAlpha;
        this.endAlpha = endAlpha;
        this.fadeVisible = fadeVisible;
        this.hideOnEnd = hideOnEnd;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Android's ValueAnimator follows onAnimationCancel with onAnimationEnd, so a cancelled
        // animation calls updateForProposal twice, and that method must tolerate repeated calls.
        super.onAnimationCancel(animation);

        // Cancel and end both report completion, so the final state is set whichever way the
        // animation stops.
        toolbarView.updateForProposal(hideOnEnd);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);

        toolbarView.updateForProposal(hideOnEnd);
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);

        toolbarView.logoView.setAlpha(startAlpha);
        toolbarView.drawerMenuButton.setAlpha(startAlpha);
        toolbarView.profilePaymentView.setAlpha(startAlpha);
        toolbarView.toolbarShadow.setAlpha(startAlpha);
        toolbarView.closeAddressSuggestionsButton.setAlpha(endAlpha);

        // Views are made visible at the start so the fade shows them; hideOnEnd is left to
        // updateForProposal at the end.
        toolbarView.setLogoVisibility(View.VISIBLE);
        toolbarView.drawerMenuButton.setVisibility(View.VISIBLE);
        toolbarView.profilePaymentView.setVisibility(fadeVisible ? View.VISIBLE : View.GONE);
        // The shadow is shown only if the toolbar config enables it, even though its alpha was set
        // above.
        if (AppConfig.ToolbarConfig.showLogoShadow2()) {
            toolbarView.toolbarShadow.setVisibility(View.VISIBLE);
        } else {
            toolbarView.toolbarShadow.setVisibility(View.GONE);
        }
        toolbarView.closeAddressSuggestionsButton.setVisibility(View.VISIBLE);
    }
}
