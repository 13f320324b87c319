/*
 * Decides at the start of each camera move whether the camera counts as locked by the user, then
 * notifies the controller.
 */
package via.rider.controllers.map;

import com.google.android.gms.maps.GoogleMap;

class CameraMoveStartedListener implements GoogleMap.OnCameraMoveStartedListener {
    final MapCameraController controller;

    CameraMoveStartedListener(MapCameraController controller) {
        this.controller = controller;
    }

    @Override
    public void onCameraMoveStarted(int reason) {
        // Locked when the move comes from a user gesture, or when a dropoff move was requested,
        // whatever the reason code.
        controller.cameraLocked = reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE
                || controller.dropoffRequested;
        // The dropoff request is consumed by this one move, so the next programmatic move is
        // unlocked again.
        controller.dropoffRequested = false;

        MapCameraController.log.debug2("GEOCODER_CHECK, mMovedByUser = " + controller.cameraLocked + ", reason = " + reason);
        controller.notifyCameraMoveStarted(reason);
    }
}
