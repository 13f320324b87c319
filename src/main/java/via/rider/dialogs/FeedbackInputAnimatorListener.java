/*
 * Animator callbacks that prepare RateRideDialog's feedback-input views before a fade and hand
 * control back to the dialog when it stops. On start they re-anchor the labels list and comment
 * box if both input and labels are shown, set starting alphas and make the views visible. On end
 * or cancel they call fadeInAnimationEnds with the same two flags, so the dialog's follow-up runs
 * whether or not the animation completes.
 */
package via.rider.dialogs;

import android.animation.Animator;
import android.view.View;
import android.widget.RelativeLayout;

import tours.tpmr.R;

import via.rider.AppDefaults;

class FeedbackInputAnimatorListener implements Animator.AnimatorListener {

    final RateRideDialog owner;
    final boolean showFeedbackInput;
    final boolean showLabels;

    FeedbackInputAnimatorListener(RateRideDialog owner, boolean showFeedbackInput, boolean showLabels) {
        this.owner = owner;
        this.showFeedbackInput = showFeedbackInput;
        this.showLabels = showLabels;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        RateRideDialog.LOG.debug2("CHECK_ANIMATION, I_START, showFeedbackInput = " + showFeedbackInput);
        RateRideDialog.LOG.debug2("CHECK_ANIMATION, I_START, labels_alpha = " + owner.labelsRecycler.getAlpha());
        // Stacks the tell-more header, then the labels, then the comment box, so the selected
        // labels sit between header and input while input is shown.
        if (showFeedbackInput && showLabels) {
            RelativeLayout.LayoutParams layoutParams2 = ((RelativeLayout.LayoutParams) owner.labelsRecycler.getLayoutParams());
            layoutParams2.addRule(RelativeLayout.BELOW, R.id.tvTellMoreHeader);
            owner.labelsRecycler.setLayoutParams(layoutParams2);
            RelativeLayout.LayoutParams layoutParams3 = ((RelativeLayout.LayoutParams) owner.commentsInput.getLayoutParams());
            layoutParams3.addRule(RelativeLayout.BELOW, R.id.rvRateLabels);
            owner.commentsInput.setLayoutParams(layoutParams3);
        }
        // Starting alpha is MIN_FRACTION when the input is being shown and MAX_FRACTION otherwise;
        // the views are made visible right after, so the alpha change is what the user sees.
        owner.tellMoreHeader.setAlpha(showFeedbackInput ? AppDefaults.MIN_FRACTION : AppDefaults.MAX_FRACTION);
        owner.commentsInput.setAlpha(showFeedbackInput ? AppDefaults.MIN_FRACTION : AppDefaults.MAX_FRACTION);
        owner.backIcon.setAlpha(showFeedbackInput ? AppDefaults.MIN_FRACTION : AppDefaults.MAX_FRACTION);
        owner.tellMoreHeader.setVisibility(View.VISIBLE);
        owner.commentsInput.setVisibility(View.VISIBLE);
        owner.backIcon.setVisibility(View.VISIBLE);
        if (showLabels) {
            owner.labelsRecycler.setAlpha(showFeedbackInput ? AppDefaults.MIN_FRACTION : AppDefaults.MAX_FRACTION);
            owner.labelsRecycler.setVisibility(View.VISIBLE);
        }
        // Selected-only mode is switched on only when showing input, and it is skipped when no
        // labels adapter is set.
        if (owner.labelsAdapter != null && showFeedbackInput) {
            owner.labelsAdapter.setShowSelectedOnly(showFeedbackInput);
        }
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        owner.fadeInAnimationEnds(showFeedbackInput, showLabels);
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        // Cancel takes the same path as end, so a cancelled fade still runs the dialog's
        // follow-up.
        owner.fadeInAnimationEnds(showFeedbackInput, showLabels);
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
        // do nothing
    }

}
