/*
 * Resets the attention icon of an EmailVerificationWarningView to zero rotation when an animation
 * ends, so the icon is left upright whatever angle the animation stopped at.
 */
package via.rider.components;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class EmailWarningAnimatorListener extends AnimatorListenerAdapter
{
    final EmailVerificationWarningView warningView;

    EmailWarningAnimatorListener(EmailVerificationWarningView parent)
    {
        warningView = parent;
    }

    @Override
    public void onAnimationEnd(Animator animation)
    {
        super.onAnimationEnd(animation);
        warningView.attentionIcon.setRotation(0);
    }
}
