/*
 * A Glide target that forwards the loaded drawable or the load failure to an ImageLoader callback.
 */
package via.rider.util;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;

final class ImageLoadTarget extends ViewTarget<ImageView, GlideDrawable> {

    final ImageLoader.ImageLoadCallback callback;

    ImageLoadTarget(ImageView view, ImageLoader.ImageLoadCallback callback) {
        super(view);
        this.callback = callback;
    }

    /**
     * The drawable is not placed into the ImageView here; it is only handed to the callback, so
     * the caller must display it.
     */
    @Override
    public void onResourceReady(GlideDrawable resource,
                  GlideAnimation glideAnimation) {

        // A null callback is allowed; success and failure are then silently ignored.
        if (callback != null) {
            callback.onSuccess(resource);
        }
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        if (callback != null) {
            callback.onError(e);
        }
    }
}
