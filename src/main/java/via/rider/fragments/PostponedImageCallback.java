/*
 * Bridges ImageLoader results to SubscriptionDetailsFragment: on success it starts the fragment's
 * postponed enter transition and shows the drawable's current state in the image view; on failure
 * it hides the view without starting the transition.
 */
package via.rider.fragments;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import via.rider.util.ImageLoader;

class PostponedImageCallback implements ImageLoader.ImageLoadCallback {

    final SubscriptionDetailsFragment fragment;
    final ImageView imageView;

    PostponedImageCallback(SubscriptionDetailsFragment fragment, ImageView imageView) {
        this.fragment = fragment;
        this.imageView = imageView;
    }

    @Override
    public void onSuccess(Drawable loadedImage) {
        fragment.startPostponedEnterTransition();
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageDrawable(loadedImage.getCurrent());
    }

    @Override
    public void onError(Exception e) {
        imageView.setVisibility(View.GONE);
    }
}
