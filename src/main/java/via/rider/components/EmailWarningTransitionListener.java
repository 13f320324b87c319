/*
 * Starts the attention-icon shake on an EmailVerificationWarningView once a transition is over.
 * The call runs from both the cancel and the end callbacks, so the shake happens whether the
 * transition completes or is interrupted.
 */
package via.rider.components;

import androidx.annotation.NonNull;
import androidx.transition.Transition;
import androidx.transition.TransitionListenerAdapter;

class EmailWarningTransitionListener extends TransitionListenerAdapter
{
    final EmailVerificationWarningView warningView;

    EmailWarningTransitionListener(EmailVerificationWarningView parent)
    {
        warningView = parent;
    }

    @Override
    public void onTransitionCancel(@NonNull Transition transition)
    {
        // Super is called first so the adapter's own handling runs before the shake.
        super.onTransitionCancel(transition);
        warningView.shakeAttentionIcon();
    }

    @Override
    public void onTransitionEnd(@NonNull Transition transition)
    {
        super.onTransitionEnd(transition);
        warningView.shakeAttentionIcon();
    }
}
