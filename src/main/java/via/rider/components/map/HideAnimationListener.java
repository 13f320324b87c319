/*
 * Once the suggestions have collapsed, editing is first turned off for the place given at
 * construction, and then the view leaves edit mode. Both steps wait for the end of the animation,
 * so nothing changes while the collapse is still playing.
 */
package via.rider.components.map;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import via.rider.model.SavedPlaceType;

/**
 * Ends the collapse of the address suggestions: the edited input stops taking focus and the card
 * goes back to showing both addresses.
 */
class HideAnimationListener extends AnimatorListenerAdapter {
    private final PickupDropoffAddressView view;
    private final SavedPlaceType savedPlaceType;

    HideAnimationListener(PickupDropoffAddressView view, SavedPlaceType savedPlaceType) {
        this.view = view;
        this.savedPlaceType = savedPlaceType;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.disableEditing(savedPlaceType);
        view.exitEditMode();
    }
}
