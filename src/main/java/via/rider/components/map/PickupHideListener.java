/*
 * At the start of the collapse that ends editing, both favourites buttons are made visible, so
 * they are already in place while the animation runs instead of appearing after it.
 */
package via.rider.components.map;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Collapse of the suggestions when editing ends: the favourites buttons, hidden while editing,
 * are shown so their fade-in is seen.
 */
class PickupHideListener extends AnimatorListenerAdapter {
    private final PickupDropoffAddressView view;

    PickupHideListener(PickupDropoffAddressView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        view.pickupFavoritesButton.setVisibility(View.VISIBLE);
        view.dropoffFavoritesButton.setVisibility(View.VISIBLE);
    }
}
