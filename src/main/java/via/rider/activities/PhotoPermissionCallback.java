/*
 * Routes the three photo-options dialog choices to ProfilePhotoActivity: delete, take a new photo,
 * or pick one from the gallery. Both capture paths hand their result to the activity's
 * cropLauncher.
 */
package via.rider.activities;

import via.rider.dialogs.PhotoOptionsDialog;
import via.rider.util.ImageHelper;

class PhotoPermissionCallback implements PhotoOptionsDialog.PhotoOptionListener {
    final ProfilePhotoActivity activity;

    PhotoPermissionCallback(ProfilePhotoActivity activity) {
        this.activity = activity;
    }

    /**
     * The local photo state is cleared first, then the "remove" action is tracked.
     */
    @Override     public void onDeletePhoto() {
        activity.clearPhotoState();
        activity.trackPhotoAction("remove");
    }

    @Override     public void onTakePhoto() {
        // The current photoUri is passed in and replaced by whatever launchCamera returns, so the
        // activity keeps the URI for the capture in progress.
        activity.photoUri = ImageHelper.launchCamera(activity, activity.photoUri, activity.cropLauncher);
    }

    @Override     public void onChooseExisting() {
        ImageHelper.startGalleryPicker(activity, activity.cropLauncher);
    }
}
