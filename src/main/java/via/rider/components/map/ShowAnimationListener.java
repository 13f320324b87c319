/*
 * Listens to the animation that grows the suggestions. At its start the view enters edit mode for
 * the place given at construction; at its end the address view's height is reset to WRAP_CONTENT.
 */
package via.rider.components.map;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

import via.rider.model.SavedPlaceType;

/**
 * Opening of the address suggestions: the input of the edited place is shown and focused when
 * the suggestions start to grow; at the end they wrap their content again, so the list can grow.
 */
class ShowAnimationListener extends AnimatorListenerAdapter {
    private final PickupDropoffAddressView view;
    private final SavedPlaceType savedPlaceType;

    ShowAnimationListener(PickupDropoffAddressView view, SavedPlaceType savedPlaceType) {
        this.view = view;
        this.savedPlaceType = savedPlaceType;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Done at the start rather than the end, so the input is shown while the suggestions grow.
        view.enterEditMode(savedPlaceType);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        View addressView = view.getAddressView();
        // The params go back through setLayoutParams, not only changed in place, so the new height
        // is laid out.
        ViewGroup.LayoutParams params = addressView.getLayoutParams();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        addressView.setLayoutParams(params);
    }
}
