/*
 * Listens to CodeCharView's slide-out animation and sets the animated view to GONE when the
 * animation ends, so the underline leaves the layout only after sliding away.
 */
package via.rider.components.verification;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class HideAnimatorListener extends AnimatorListenerAdapter {

    final CodeCharView owner;

    final View view;

    HideAnimatorListener(CodeCharView owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);

        CodeCharView.LOG.debug2("SMSVerification: onAnimationStart()");
        view.setVisibility(View.GONE);
    }
};
