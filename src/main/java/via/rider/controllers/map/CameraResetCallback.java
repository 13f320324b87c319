/*
 * Whether the reset animation finishes or is cancelled, stores the camera position the map
 * actually stopped at as lastCameraPosition and clears animationStarted, so a later animation is
 * free to start.
 */
package via.rider.controllers.map;

import com.google.android.gms.maps.GoogleMap;

class CameraResetCallback implements GoogleMap.CancelableCallback {
    final MapCameraController controller;

    CameraResetCallback(MapCameraController controller) {
        this.controller = controller;
    }

    @Override public void onCancel() {
        controller.lastCameraPosition = controller.map.getCameraPosition();
        controller.animationStarted = false;
    }

    @Override public void onFinish() {
        controller.lastCameraPosition = controller.map.getCameraPosition();
        controller.animationStarted = false;
    }

}
