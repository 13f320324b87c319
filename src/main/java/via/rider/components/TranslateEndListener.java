/*
 * Clears CallDriverView's translating flag, reached through its ShakeAnimatorListener host, when
 * the animation it listens to ends, so the next touch can move the phone icon again.
 */
package via.rider.components;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class TranslateEndListener extends AnimatorListenerAdapter {

    final ShakeAnimatorListener host;

    TranslateEndListener(ShakeAnimatorListener host) {
        this.host = host;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        host.driverView.translating = false;
    }
}
