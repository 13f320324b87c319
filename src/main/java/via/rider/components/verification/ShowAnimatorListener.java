/*
 * Listens to CodeCharView's slide-in animation and makes the animated view visible as soon as the
 * animation starts, so the slide from the left is seen from its first frame.
 */
package via.rider.components.verification;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ShowAnimatorListener extends AnimatorListenerAdapter {

    final CodeCharView owner;

    final View view;

    ShowAnimatorListener(CodeCharView owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        CodeCharView.LOG.debug2("SMSVerification: onAnimationStart()");
        view.setVisibility(View.VISIBLE);
    }
}
