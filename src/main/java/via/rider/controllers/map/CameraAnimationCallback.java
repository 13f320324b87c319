/*
 * Completion handler for a camera animation toward a named address. On finish it publishes a
 * stopped-camera state carrying that address and then runs the optional listener. On cancel it
 * only runs the listener, so no address state is published.
 */
package via.rider.controllers.map;

import com.google.android.gms.maps.GoogleMap;

import via.rider.address.view.ActionListener;

class CameraAnimationCallback implements GoogleMap.CancelableCallback {
    final MapCameraController controller;
    final String address;
    final ActionListener callback;

    CameraAnimationCallback(MapCameraController controller, String address, ActionListener callback) {
        this.controller = controller;
        this.address = address;
        this.callback = callback;
    }

    @Override
    public void onCancel() {
        // The listener runs on both outcomes, so callers waiting for the move are released even
        // when it is interrupted.
        if (callback != null) callback.onAction();
    }

    @Override
    public void onFinish() {
        controller.publishCameraState(false, address);
        if (callback != null) callback.onAction();
    }
}
