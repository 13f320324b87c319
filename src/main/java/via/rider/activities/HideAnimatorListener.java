/*
 * Restores the map overlay after its hide animation stops, whether it ends or is cancelled. Both
 * callbacks do the same thing: hide the overlay unless the event is still toggled on, then reset
 * its background to the stored color.
 */
package via.rider.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import via.rider.eventbus.event.ToggleEvent;

class HideAnimatorListener extends AnimatorListenerAdapter {

    final MapActivity activity;
    final ToggleEvent event;
    final int color;

    HideAnimatorListener(MapActivity activity, ToggleEvent event, int color) {
        this.activity = activity;
        this.event = event;
        this.color = color;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
        // A toggled-on event keeps the overlay visible; only its color is reset.
        if (!event.isToggled()) {
            activity.mapOverlay.setVisibility(View.GONE);
        }
        activity.mapOverlay.setBackgroundColor(color);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (!event.isToggled()) {
            activity.mapOverlay.setVisibility(View.GONE);
        }
        activity.mapOverlay.setBackgroundColor(color);
    }

}
