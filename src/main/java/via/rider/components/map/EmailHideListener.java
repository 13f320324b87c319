/*
 * Listens to the fade-in of the address texts when editing ends. Both texts are made visible as it
 * starts, and once it ends the view re-evaluates the pickup email warning.
 */
package via.rider.components.map;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import via.rider.model.SavedPlaceType;

/**
 * Fade-in of the address text when editing ends: the text is shown as it starts, and the email
 * warning that opening the pickup input collapsed is brought back when it still applies.
 */
class EmailHideListener extends AnimatorListenerAdapter {
    private final PickupDropoffAddressView view;

    EmailHideListener(PickupDropoffAddressView view) {
        this.view = view;
    }

    /**
     * Set at the start, not the end, so the fade is seen on visible text instead of the texts
     * appearing only after it.
     */
    @Override
    public void onAnimationStart(Animator animation) {
        view.pickupAddressText.setVisibility(View.VISIBLE);
        view.dropoffAddressText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.refreshEmailWarning(SavedPlaceType.PICKUP);
    }
}
