/*
 * Ends the animation that shrinks the address card while dropoff is edited. The pickup row is
 * taken out of layout with GONE, and the card's height goes back to WRAP_CONTENT so it fits the
 * rows that are left.
 */
package via.rider.components.map;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * The card shrank by the pickup row while dropoff is edited: the pickup row is hidden and the
 * card wraps its content again.
 */
class DropoffShowListener extends AnimatorListenerAdapter {
    private final PickupDropoffAddressView view;

    DropoffShowListener(PickupDropoffAddressView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.pickupDescribeLayout.setVisibility(View.GONE);
        wrapCard(view);
    }

    /**
     * The params are passed back through setLayoutParams rather than only changed in place, so the
     * card is laid out again at its new height.
     */
    static void wrapCard(PickupDropoffAddressView view) {
        ViewGroup.LayoutParams params = view.pickupDropoffLayout.getLayoutParams();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        view.pickupDropoffLayout.setLayoutParams(params);
    }
}
