/*
 * Completion callback for a map camera animation; once the animation stops it hands control back
 * to MapActivity's dropoff step.
 */
package via.rider.activities;

import com.google.android.gms.maps.GoogleMap;

class AnimationEndCallback implements GoogleMap.CancelableCallback {
    final MapActivity activity;

    AnimationEndCallback(MapActivity activity) {
        this.activity = activity;
    }

    /**
     * A cancelled animation takes the same path as a finished one, so an interrupted camera move
     * still reaches onDropoffRequested.
     */
    @Override     public void onCancel() {
        MapActivity.logger6.info2("CHECK_DO_ISSUE, onOriginAndDestinationAnimationEnd cancel");
        activity.onDropoffRequested();
    }

    @Override     public void onFinish() {
        MapActivity.logger6.info2("CHECK_DO_ISSUE, onOriginAndDestinationAnimationEnd finish");
        activity.onDropoffRequested();
    }
}
