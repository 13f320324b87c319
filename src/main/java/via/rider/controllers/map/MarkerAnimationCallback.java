/*
 * Completion handler for a camera animation onto a marker.
 */
package via.rider.controllers.map;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import via.rider.eventbus.event.MapEventType;

class MarkerAnimationCallback implements GoogleMap.CancelableCallback {
    final MapCameraController controller;
    final Marker marker;

    MarkerAnimationCallback(MapCameraController controller, Marker marker) {
        this.controller = controller;
        this.marker = marker;
    }

    /**
     * Cancellation still posts CHANGE_FINISHED, so listeners are told the change ended either way.
     */
    @Override public void onCancel() { controller.postEvent(MapEventType.CHANGE_FINISHED); }

    @Override
    public void onFinish() {
        controller.publishCameraState(false, marker.getTitle());
        // Order on finish: publish the stopped state titled with the marker, post CHANGE_FINISHED,
        // post the marker itself, then flag that the next camera-idle notification is to be
        // ignored.
        controller.postEvent(MapEventType.CHANGE_FINISHED);
        controller.postEvent(marker);
        controller.ignoreCameraIdle = true;
    }
}
