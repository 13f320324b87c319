/*
 * Ends a save animation the same way on either outcome: the map's final camera position becomes
 * lastCameraPosition, and animationStarted is cleared for the next animation.
 */
package via.rider.controllers.map;

import com.google.android.gms.maps.GoogleMap;

class CameraSaveCallback implements GoogleMap.CancelableCallback {
    final MapCameraController controller;

    CameraSaveCallback(MapCameraController controller) {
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
