/*
 * Clears CallDriverView's scaling flag when the circle's scale animation ends, so the next touch
 * can start a new pulse.
 */
package via.rider.components;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ScaleEndListener extends AnimatorListenerAdapter {

    final CallDriverView callDriverView;

    ScaleEndListener(CallDriverView callDriverView) {
        this.callDriverView = callDriverView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        callDriverView.scaling = false;
    }
}
