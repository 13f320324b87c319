/*
 * Animator listener that puts the toolbar in its expanded state when the animation ends or is
 * cancelled.
 */
package via.rider.components;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ToolbarPaymentUpdateListener extends AnimatorListenerAdapter
{
    final ToolbarProfilePaymentView toolbar;

    ToolbarPaymentUpdateListener(ToolbarProfilePaymentView toolbar)
    {
        this.toolbar = toolbar;
    }

    @Override
    public void onAnimationCancel(Animator animation)
    {
        super.onAnimationCancel(animation);

        // Handling cancel as well means an interrupted animation still finishes expanded.
        toolbar.setExpandedState();
    }

    @Override
    public void onAnimationEnd(Animator animation)
    {
        super.onAnimationEnd(animation);

        toolbar.setExpandedState();
    }
}
