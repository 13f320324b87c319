/*
 * Animator listener tied to a PickupDropoffAddressView. It reads the view's pickupDescribeLayout
 * field directly at the start, so that field must be set before the animation begins. At the end
 * it hands the view to DropoffShowListener.wrapCard.
 */
package via.rider.components.map;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * The card grows back by the pickup row when dropoff editing ends: the row is shown as the growth
 * starts, and the card wraps its content at the end.
 */
class DropoffHideListener extends AnimatorListenerAdapter {
    private final PickupDropoffAddressView view;

    DropoffHideListener(PickupDropoffAddressView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        view.pickupDescribeLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        DropoffShowListener.wrapCard(view);
    }
}
