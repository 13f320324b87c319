/*
 * Reports the outcome of the set-pickup camera animation on the event bus. Finishing posts
 * SET_PICKUP_ANIMATION_FINISHED with the camera position reached. Cancellation posts
 * SET_PICKUP_ANIMATION_CANCELLED with no position.
 */
package via.rider.controllers.map;

import com.google.android.gms.maps.GoogleMap;

import via.rider.eventbus.event.CameraEvent;

class PickupAnimationCallback implements GoogleMap.CancelableCallback {
    final MapCameraController controller;

    PickupAnimationCallback(MapCameraController controller) {
        this.controller = controller;
    }

    @Override
    public void onCancel() {
        controller.postEvent(new CameraEvent(CameraEvent.CameraAnimationType.SET_PICKUP_ANIMATION_CANCELLED));
    }

    @Override
    public void onFinish() {
        controller.postEvent(new CameraEvent(controller.getCameraPosition(), CameraEvent.CameraAnimationType.SET_PICKUP_ANIMATION_FINISHED, true));
    }
}
