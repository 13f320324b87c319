/*
 * Shows a loaded ViaPass image in its target view. When loading fails, it hides the view and logs
 * the error through the fragment's static logger.
 */
package via.rider.fragments;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import via.rider.util.ImageLoader;

class ViaPassImageCallback implements ImageLoader.ImageLoadCallback {
    final ActiveSubscriptionFragment owner;
    final ImageView imageView;

    ViaPassImageCallback(ActiveSubscriptionFragment parent, ImageView targetView) {
        this.owner = parent;
        this.imageView = targetView;
    }

    @Override
    public void onSuccess(Drawable drawable) {
        this.imageView.setVisibility(View.VISIBLE);
        // getCurrent() takes the drawable's current frame, such as the active state of a
        // state-list drawable.
        this.imageView.setImageDrawable(drawable.getCurrent());
    }

    @Override
    public void onError(Exception ex) {
        ActiveSubscriptionFragment.log.error2("Couldn't load via-pass image", ex);
        this.imageView.setVisibility(View.GONE);
    }
}
