/*
 * Transition listener that sets the map screen's pick-up-location state to false whether the
 * transition ends or is cancelled.
 */
package via.rider.activities;

import androidx.annotation.NonNull;
import androidx.transition.Transition;
import androidx.transition.TransitionListenerAdapter;

class MapTransitionListener extends TransitionListenerAdapter {

    final MapActivity activity;

    MapTransitionListener(MapActivity activity) {
        this.activity = activity;
    }

    /**
     * Handling cancel as well as end means the reset still happens when the transition is
     * interrupted.
     */
    @Override
    public void onTransitionCancel(@NonNull Transition transition) {
        super.onTransitionCancel(transition);
        activity.setPickUpLocation(false);
    }

    @Override
    public void onTransitionEnd(@NonNull Transition transition) {
        super.onTransitionEnd(transition);
        activity.setPickUpLocation(false);
    }
}
