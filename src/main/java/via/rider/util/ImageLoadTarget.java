package via.rider.util;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import c.c.a.d.c.a.b_2;
import c.c.a.h.a.c_2;
import c.c.a.h.b.k_2;

final class ImageLoadTarget extends k_2<ImageView, b_2> {

    final ImageLoader.ImageLoadCallback callback;

    ImageLoadTarget(ImageView view, ImageLoader.ImageLoadCallback callback) {
        super(view);
        this.callback = callback;
    }

    /**
     * Called when the image is ready; a null callback means the result is simply dropped.
     */
    @Override
    public void a(b_2 resource,
                  c_2 glideAnimation) {

        if (callback != null) {
            callback.onSuccess(resource);
        }
    }

    /**
     * On failure the callback gets only the exception; the error drawable is not passed on.
     */
    @Override
    public void a(Exception e, Drawable errorDrawable) {
        if (callback != null) {
            callback.onError(e);
        }
    }
}
