/*
 * Animator listener that shows the toolbar's payment view, payment details and edit-card arrow
 * when the animation starts.
 */
package via.rider.components;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ToolbarPaymentShowListener extends AnimatorListenerAdapter
{
    final ToolbarProfilePaymentView toolbar;

    ToolbarPaymentShowListener(ToolbarProfilePaymentView toolbar)
    {
        this.toolbar = toolbar;
    }

    @Override
    public void onAnimationStart(Animator animation)
    {
        super.onAnimationStart(animation);

        // Made visible at start so the views can be seen while they animate.
        toolbar.paymentView.setVisibility(View.VISIBLE);
        toolbar.paymentDetailsView.setVisibility(View.VISIBLE);
        toolbar.setEditCCArrowVisibility(View.VISIBLE);
    }
}
