/*
 * Animator listener for a fade on the driver search screen. When the animation starts, the
 * progress view becomes visible; 500 ms after it ends, the content slides with the inverse of the
 * visible flag.
 */
package via.rider.activities;

import android.animation.Animator;
import android.view.View;

import via.rider.util.UiUtils;

class SearchingFadeListener implements Animator.AnimatorListener {

    final SearchingForDriverActivity activity;
    final boolean visible;

    SearchingFadeListener(SearchingForDriverActivity activity, boolean visible) {
        this.activity = activity;
        this.visible = visible;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        UiUtils.postDelayed(() -> {
            // The check runs after the delay, so the slide is skipped if the activity stopped
            // being visible during the wait.
            if (activity.isVisible) {
                activity.slideContent(!visible);
            }
        }, 500);
    }

    @Override
    public void onAnimationStart(Animator animation) {
        activity.progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

}
