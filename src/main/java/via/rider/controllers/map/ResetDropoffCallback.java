/*
 * Completion handler for the reset-dropoff camera animation. It logs the camera target against the
 * requested one and posts RESET_DROPOFF_ANIMATION_FINISHED on both outcomes, so listeners see a
 * single event whether the move completed or was interrupted.
 */
package via.rider.controllers.map;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import via.rider.eventbus.event.CameraEvent;

class ResetDropoffCallback implements GoogleMap.CancelableCallback {
    final MapCameraController controller;
    final LatLng requestedTarget;

    ResetDropoffCallback(MapCameraController controller, LatLng requestedTarget) {
        this.controller = controller;
        this.requestedTarget = requestedTarget;
    }

    @Override public void onCancel() {
        MapCameraController.log.debug2("resetDropoff.onCancel: current camera target = " + controller.getCameraTarget().toString() +
                ", requested target = " + requestedTarget.toString());
        // A cancel is logged, but it is never reported as a mismatch, even though the camera may
        // have stopped short.
        controller.postEvent(new CameraEvent(CameraEvent.CameraAnimationType.RESET_DROPOFF_ANIMATION_FINISHED));
    }

    @Override public void onFinish() {
        // LatLng equality compares the exact double coordinates, so even a tiny offset from the
        // requested target is reported with both positions.
        if (!requestedTarget.equals(controller.getCameraTarget()))
            controller.reportDropoffMismatch(requestedTarget, controller.getCameraTarget());

        MapCameraController.log.debug2("resetDropoff.onFinish: current camera target = " + controller.getCameraTarget().toString() +
                ", requested target = " + requestedTarget.toString());
        controller.postEvent(new CameraEvent(CameraEvent.CameraAnimationType.RESET_DROPOFF_ANIMATION_FINISHED));
    }

}
