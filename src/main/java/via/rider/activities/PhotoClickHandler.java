/*
 * Click handler for the profile photo. It asks for storage and camera permissions together, shows
 * the photo options once they are granted, and otherwise may send the user to the system settings
 * screen. SingleClickListener is the base class.
 */
package via.rider.activities;

import android.view.View;

import com.forter.mobile.fortersdk.models.TrackType;

import tours.tpmr.R;

import via.rider.components.SingleClickListener;
import via.rider.util.AnalyticsLogger;
import via.rider.util.PermissionHelper;

class PhotoClickHandler extends SingleClickListener {
    final ProfilePhotoActivity activity;

    PhotoClickHandler(ProfilePhotoActivity activity) {
        this.activity = activity;
    }

    @Override     public void onSingleClick(View v) {
        ProfilePhotoActivity.logger2.debug2("onPhotoClick");
        // 10 is the request code for this permission request; the lambda receives a single granted
        // flag for the combined storage-plus-camera array.
        activity.permissionHelper.requestPermissions2(activity, 10, granted -> {
            if(granted) {
                AnalyticsLogger.logForterEvent(TrackType.TAP, "UPDATE_PHOTO");
                activity.showPhotoOptions();
            }
            else{
                // The settings prompt is shown only if either permission passes the
                // arePermissionsNotDeniedPermanently check and no earlier prompt is still showing.
                // Storing the dialog in contentLayout is what stops repeat taps from stacking
                // prompts.
                if((activity.permissionHelper.arePermissionsNotDeniedPermanently(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}) || activity.permissionHelper.arePermissionsNotDeniedPermanently(new String[]{"android.permission.CAMERA"})) && (activity.contentLayout == null || (activity.contentLayout != null && !activity.contentLayout.isShowing()))) {
                    activity.contentLayout = PermissionHelper.askToGrantPermissionsThroughSettings(activity, activity.getString(R.string.permission_photo_prompt), openSettings -> {
                        ProfilePhotoActivity.logger2.info2("Permissions: open permissions settings = " + openSettings);
                        // Declining the prompt only logs the choice. The settings screen opens
                        // only when openSettings is true.
                        if(openSettings) {
                            PermissionHelper.openPermissionsSettings(activity);
                        }
                    });
                }
            }
        }, PermissionHelper.concatArrays(PermissionHelper.storagePermissions, PermissionHelper.cameraPermissions));
    }
}
