/*
 * Image load callback for a subscription option's header image: on success it shows the view and
 * sets the drawable, on failure it hides the view.
 */
package via.rider.adapters;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import via.rider.util.ImageLoader;

class HeaderImageCallback implements ImageLoader.ImageLoadCallback {
    final SubscriptionOptionsAdapter listener;
    final ImageView imageView;

    HeaderImageCallback(SubscriptionOptionsAdapter listener, ImageView imageView) {
        this.listener = listener;
        this.imageView = imageView;
    }

    @Override
    public void onSuccess(Drawable drawable) {
        imageView.setVisibility(View.VISIBLE);
        // getCurrent() gives the drawable's current inner drawable for state or level containers
        // and the drawable itself otherwise.
        imageView.setImageDrawable(drawable.getCurrent());
    }

    @Override
    public void onError(Exception e) {
        imageView.setVisibility(View.GONE);
    }
}
