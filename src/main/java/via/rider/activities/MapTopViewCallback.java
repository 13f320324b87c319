/*
 * Button listener for a blurred announcement dialog. It resolves the pending NullableCallback and
 * logs the user's answer as the camera-permission result.
 */
package via.rider.activities;

import via.rider.address.view.NullableCallback;
import via.rider.dialogs.BlurredAnnouncementDialog;

class MapTopViewCallback implements BlurredAnnouncementDialog.ButtonListener {
    final MapActivity activity;

    final NullableCallback callback;

    MapTopViewCallback(MapActivity activity, NullableCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * The primary button does not complete the callback directly; resetTopView receives it. The
     * result is then logged as true.
     */
    @Override     public void onPrimaryAction() {
        activity.resetTopView(callback);
        activity.logCameraPermissionResult(true);
    }

    /**
     * The secondary button completes the callback at once with false, then logs false.
     */
    @Override     public void onSecondaryAction() {
        callback.onValue(false);
        activity.logCameraPermissionResult(false);
    }
}
