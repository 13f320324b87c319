/*
 * Forwards every camera-move frame to updateZoomState, so zoom state follows the camera
 * continuously during a move.
 */
package via.rider.controllers.map;

import com.google.android.gms.maps.GoogleMap;

class CameraMoveListener implements GoogleMap.OnCameraMoveListener {
    final MapCameraController controller;

    CameraMoveListener(MapCameraController controller) {
        this.controller = controller;
    }

    @Override public void onCameraMove() { controller.updateZoomState(); }

}
