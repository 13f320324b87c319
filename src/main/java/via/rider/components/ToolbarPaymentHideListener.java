/*
 * Animator listener that hides the toolbar's payment view, payment details and edit-card arrow as
 * soon as the animation starts.
 */
package via.rider.components;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ToolbarPaymentHideListener extends AnimatorListenerAdapter
{
    final ToolbarProfilePaymentView toolbar;

    ToolbarPaymentHideListener(ToolbarProfilePaymentView toolbar)
    {
        this.toolbar = toolbar;
    }

    @Override
    public void onAnimationStart(Animator animation)
    {
        super.onAnimationStart(animation);

        // Done at start rather than at end, so these views stay hidden for the whole animation.
        toolbar.paymentView.setVisibility(View.GONE);
        toolbar.paymentDetailsView.setVisibility(View.GONE);
        toolbar.setEditCCArrowVisibility(View.GONE);
    }
}
