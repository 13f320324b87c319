/*
 * Completes a suggested-address selection after an animation. Whether the animation ends or is
 * cancelled, the event goes to the search activity and the search view is made visible.
 */
package via.rider.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import via.rider.eventbus.event.SuggestedAddressEvent;

class RideAnimationEndListener extends AnimatorListenerAdapter {

    private final AbstractAddressSearchActivity owner;
    private final SuggestedAddressEvent event;

    RideAnimationEndListener(AbstractAddressSearchActivity owner, SuggestedAddressEvent event) {
        this.owner = owner;
        this.event = event;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Cancel repeats the end handling so a cut-short animation still applies the selection.
        // The event is handled first, then visibility is set.
        super.onAnimationCancel(animation);
        owner.onAddressSelectedEvent(event);
        owner.setSearchVisible(true);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        owner.onAddressSelectedEvent(event);
        owner.setSearchVisible(true);
    }
}
