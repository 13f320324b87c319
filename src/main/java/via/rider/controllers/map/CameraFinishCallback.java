/*
 * When a camera animation finishes, posts a MapCameraIdleEvent on the app event bus and then
 * publishes a stopped-camera state with no address. Cancellation is ignored, so neither happens.
 */
package via.rider.controllers.map;

import com.google.android.gms.maps.GoogleMap;

import via.rider.ViaRiderApplication;
import via.rider.eventbus.event.MapCameraIdleEvent;

class CameraFinishCallback implements GoogleMap.CancelableCallback {
    final MapCameraController controller;

    CameraFinishCallback(MapCameraController controller) {
        this.controller = controller;
    }

    @Override public void onCancel() {}

    @Override public void onFinish() {
        ViaRiderApplication.getInstance().getEventBus().post(new MapCameraIdleEvent());
        controller.publishCameraState(false, null);
    }

}
