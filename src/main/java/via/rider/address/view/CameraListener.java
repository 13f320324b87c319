/*
 * Notified when the camera starts moving, with a reason code, and when idle.
 */
package via.rider.address.view;

public interface CameraListener {
    void onCameraMoveStarted(int reason);

    void onCameraIdle();
}
