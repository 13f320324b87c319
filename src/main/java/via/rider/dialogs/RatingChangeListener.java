/*
 * Reacts to star-rating changes in RateRideDialog. It shows the labels list for a positive rating,
 * runs a 400 ms alpha animation on it and, when details exist for that rating, loads that rating's
 * labels and texts into the dialog's views.
 */
package via.rider.dialogs;

import android.animation.ObjectAnimator;
import android.text.TextUtils;
import android.view.View;

import via.rider.AppDefaults;
import via.rider.components.CustomRatingBar;
import via.rider.frontend.entity.ride.FeedbackStarsDetails;

class RatingChangeListener implements CustomRatingBar.OnRatingChangeListener {

    final RateRideDialog owner;

    RatingChangeListener(RateRideDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onRatingChanged(int rating) {
        // A rating of 0 hides the labels list entirely.
        owner.labelsRecycler.setVisibility(rating > 0 ? View.VISIBLE : View.GONE);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(owner.labelsRecycler, "alpha", AppDefaults.MIN_FRACTION, AppDefaults.MAX_FRACTION);
        objectAnimator.reverse();
        objectAnimator.setDuration(400);
        objectAnimator.start();
        FeedbackStarsDetails starsDetails = owner.getStarsDetails(rating);
        if (starsDetails != null) {
            owner.labelsAdapter.setLabels(starsDetails.getLabels());
            // Text the rider has already typed stays as the link text; the rating's prompt is
            // shown only while the comment box is empty.
            owner.tellMoreLink.setText(TextUtils.isEmpty(owner.commentsInput.getText().toString())?starsDetails.getFreeTextPrompt()
                    : owner.commentsInput.getText().toString());
            owner.commentsInput.setHint(starsDetails.getFreeTextPlaceholder());
            owner.tellMoreHeader.setText(starsDetails.getFreeTextTitle());
            owner.secondHeader.setText(starsDetails.getTitle());
        }
    }
}
