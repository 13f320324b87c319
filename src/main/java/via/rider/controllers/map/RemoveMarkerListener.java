/*
 * Deletes a faded-out marker from the map and from the controller's poiMarkers.
 * removeStalePoiMarkers attaches one for each marker whose position has left visiblePois.
 */
package via.rider.controllers.map;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.gms.maps.model.Marker;

class RemoveMarkerListener extends AnimatorListenerAdapter {

    final PoiMarkerController controller;
    final Marker marker;

    RemoveMarkerListener(PoiMarkerController controller, Marker marker) {
        this.controller = controller;
        this.marker = marker;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        marker.remove();
        PoiMarkerController.log.debug2("Removing poi marker " + marker.getPosition().toString());
        // The position is the same key addPoiMarker used, so updatePoiMarkers can re-add this POI
        // later.
        controller.poiMarkers.remove(marker.getPosition());
    }

}
