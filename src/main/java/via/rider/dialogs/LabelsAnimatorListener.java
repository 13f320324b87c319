/*
 * Animator callbacks for the labels stage of RateRideDialog. On start they anchor the labels and
 * comment box when input is not shown, set starting alphas and make the second header, tell-more
 * link and labels visible; on end or cancel they call animateScreenTransition with the same flag.
 * The alphas are the inverse of FeedbackInputAnimatorListener's: these views start fully opaque
 * when feedback input is about to be shown and transparent otherwise.
 */
package via.rider.dialogs;

import android.animation.Animator;
import android.view.View;
import android.widget.RelativeLayout;

import tours.tpmr.R;

import via.rider.AppDefaults;

class LabelsAnimatorListener implements Animator.AnimatorListener {

    final RateRideDialog owner;
    final boolean showFeedbackInput;

    LabelsAnimatorListener(RateRideDialog owner, boolean showFeedbackInput) {
        this.owner = owner;
        this.showFeedbackInput = showFeedbackInput;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        RateRideDialog.LOG.debug2("CHECK_ANIMATION, L_START, showFeedbackInput = " + showFeedbackInput);
        RateRideDialog.LOG.debug2("CHECK_ANIMATION, L_START, labels_alpha = " + owner.labelsRecycler.getAlpha());
        // When input is not shown, the labels go back under the second-screen header and the
        // comment box under the tell-more header, undoing the order set while input was shown.
        if (!showFeedbackInput) {
            RelativeLayout.LayoutParams layoutParams = ((RelativeLayout.LayoutParams) owner.labelsRecycler.getLayoutParams());
            layoutParams.addRule(RelativeLayout.BELOW, R.id.tvSecondRateScreenHeader);
            owner.labelsRecycler.setLayoutParams(layoutParams);
            RelativeLayout.LayoutParams layoutParams2 = ((RelativeLayout.LayoutParams) owner.commentsInput.getLayoutParams());
            layoutParams2.addRule(RelativeLayout.BELOW, R.id.tvTellMoreHeader);
            owner.commentsInput.setLayoutParams(layoutParams2);
        }
        owner.tellMoreLink.setAlpha(showFeedbackInput ? AppDefaults.MAX_FRACTION : AppDefaults.MIN_FRACTION);
        owner.secondHeader.setAlpha(showFeedbackInput ? AppDefaults.MAX_FRACTION : AppDefaults.MIN_FRACTION);
        owner.tellMoreLink.setVisibility(View.VISIBLE);
        owner.secondHeader.setVisibility(View.VISIBLE);
        owner.labelsRecycler.setAlpha(showFeedbackInput ? AppDefaults.MAX_FRACTION : AppDefaults.MIN_FRACTION);
        owner.labelsRecycler.setVisibility(View.VISIBLE);
        // Selected-only mode is turned off only in this case, and it is skipped when no labels
        // adapter is set.
        if (owner.labelsAdapter != null && !showFeedbackInput) {
            owner.labelsAdapter.setShowSelectedOnly(showFeedbackInput);
        }
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        owner.animateScreenTransition(showFeedbackInput);
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        // Cancel also proceeds to the screen transition, so the next stage still runs.
        owner.animateScreenTransition(showFeedbackInput);
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
        // do nothing
    }
}
