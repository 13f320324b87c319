/*
 * Glide request listener for the profile photo. When the image loads, it marks the avatar as
 * selected and tells ProfilePhotoActivity that a photo is present.
 */
package via.rider.activities;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

class ImageLoadListener implements RequestListener<String, GlideDrawable> {
    final ProfilePhotoActivity activity;

    ImageLoadListener(ProfilePhotoActivity activity) {
        this.activity = activity;
    }

    /**
     * Returning false on failure leaves Glide's default failure handling in place, and this
     * listener does not change the photo state.
     */
    @Override     public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
        return false;
    }

    /**
     * Returning false here still lets Glide put the drawable into its target; the avatar is
     * flagged selected before onPhotoStateChanged(true) runs.
     */
    @Override     public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
        ProfilePhotoActivity.logger2.info2("APPIUM_TEST, set selected");
        activity.avatarView.setSelected(true);
        activity.onPhotoStateChanged(true);
        return false;
    }
}
