/*
 * Reacts to one star's animation on a CustomRatingBar, reading the bar's reversed flag and
 * rideType at callback time rather than at construction, so it follows the bar's current state.
 */
package via.rider.components;

import android.animation.Animator;
import android.widget.ImageView;

import via.rider.AppDefaults;

/**
 * Swaps the star image when the animation starts and sets its final alpha when it ends.
 */
class RatingAnimationListener implements Animator.AnimatorListener {

    final CustomRatingBar ratingBar;
    final ImageView imageView;

    RatingAnimationListener(CustomRatingBar ratingBar, ImageView imageView) {
        this.ratingBar = ratingBar;
        this.imageView = imageView;
    }

    /**
     * Handled the same as an end, so a cancelled animation still leaves the star at its final
     * alpha: the minimum fraction when reversed, the maximum otherwise.
     */
    @Override
    public void onAnimationCancel(Animator animation) {
        imageView.setAlpha((ratingBar.reversed ? AppDefaults.MIN_FRACTION : AppDefaults.MAX_FRACTION).floatValue());
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        imageView.setAlpha((ratingBar.reversed ? AppDefaults.MIN_FRACTION : AppDefaults.MAX_FRACTION).floatValue());
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        // Leave empty
    }

    @Override
    public void onAnimationStart(Animator animation) {
        imageView.setImageResource(ratingBar.getUnselectedStarDrawable(ratingBar.rideType));
    }
}
