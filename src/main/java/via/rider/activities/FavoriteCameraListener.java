/*
 * Hides and locks the favorite editing controls while the user drags the map, and restores them
 * once the camera comes to rest.
 */
package via.rider.activities;

import com.google.android.gms.maps.GoogleMap;

import via.rider.address.view.CameraListener;
import via.rider.util.FadeUtils;

class FavoriteCameraListener implements CameraListener {

    final FavoritePickupDropoffActivity activity;

    FavoriteCameraListener(FavoritePickupDropoffActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCameraIdle() {
        FavoritePickupDropoffActivity.log.debug2("GEOCODER_CHECK, onCameraMoveFinished");
        activity.saveButton.setClickable(true);
        FadeUtils.fadeIn(activity.favoritesView);
        FadeUtils.fadeIn(activity.infoViewsContainer);
    }

    @Override
    public void onCameraMoveStarted(int reason) {
        FavoritePickupDropoffActivity.log.debug2("GEOCODER_CHECK, onCameraMoveStarted");
        // Only gesture-driven moves disable saving and fade the views out. onCameraIdle still
        // re-enables the save button and fades the views in after any move.
        if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
            activity.saveButton.setClickable(false);
            FadeUtils.fadeOut(activity.favoritesView);
            FadeUtils.fadeOut(activity.infoViewsContainer);
        }
    }
}
