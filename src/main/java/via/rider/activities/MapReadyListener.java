/*
 * One-shot camera listener: on the first camera idle it unregisters itself and passes the camera
 * position to the activity.
 */
package via.rider.activities;

import via.rider.address.view.CameraListener;

class MapReadyListener implements CameraListener {
    final MapActivity activity;
    MapReadyListener(MapActivity activity2) {
        activity = activity2;
    }

    @Override
    public void onCameraIdle() {
        // Removing itself before forwarding means later idle events do not reach onMapCameraIdle
        // through this listener.
        activity.getGoogleMapController2().removeCameraListener(this);
        activity.onMapCameraIdle(activity.getGoogleMapController2().getCameraPosition());
    }

    @Override
    public void onCameraMoveStarted(int reason) {
        // Nothing.
    }
}
