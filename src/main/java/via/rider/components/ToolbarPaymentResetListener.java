/*
 * Animator listener that puts the toolbar in its collapsed state when the animation ends or is
 * cancelled.
 */
package via.rider.components;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ToolbarPaymentResetListener extends AnimatorListenerAdapter
{
    final ToolbarProfilePaymentView toolbar;

    ToolbarPaymentResetListener(ToolbarProfilePaymentView toolbar)
    {
        this.toolbar = toolbar;
    }

    @Override
    public void onAnimationCancel(Animator animation)
    {
        super.onAnimationCancel(animation);

        // Both cancel and end call setCollapsedState, so a cancelled animation still finishes
        // collapsed.
        toolbar.setCollapsedState();
    }

    @Override
    public void onAnimationEnd(Animator animation)
    {
        super.onAnimationEnd(animation);

        toolbar.setCollapsedState();
    }
}
