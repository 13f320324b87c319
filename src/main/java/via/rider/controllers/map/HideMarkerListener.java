/*
 * Hides a marker once its fade-out ends. removeMarkerWithAnimation attaches one to every fade-out,
 * so the marker stays on the map, invisible, until setPoiMarkersShown(true) fades it back in.
 */
package via.rider.controllers.map;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.gms.maps.model.Marker;

class HideMarkerListener extends AnimatorListenerAdapter {

    final PoiMarkerController controller;
    final Marker marker;

    HideMarkerListener(PoiMarkerController controller, Marker marker) {
        this.controller = controller;
        this.marker = marker;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (marker != null){
            // Alpha stays at the faded value, and addMarkerWithAnimation resets it before fading
            // in.
            marker.setVisible(false);
        }
        PoiMarkerController.log.debug2("DISABLED PICKUP BUTTON: removeMarkerWithAnimation() end");
    }
}
