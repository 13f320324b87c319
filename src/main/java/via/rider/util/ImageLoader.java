/*
 * Loads an image from a URL through Glide and hands the result to a callback through
 * ImageLoadTarget rather than drawing it directly.
 */
package via.rider.util;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import tours.tpmr.R;

import via.rider.ViaRiderApplication;

public class ImageLoader {
    public static void load(String imageUrl, ImageView imageView, ImageLoadCallback callback) {

        // The request is tied to the application context, so it is not bound to any activity's
        // lifecycle.
        DrawableTypeRequest<String> builder = Glide.with(ViaRiderApplication.getInstance())
                .load(imageUrl);

        // ALL caches both the downloaded source and the transformed result on disk.
        builder.diskCacheStrategy(DiskCacheStrategy.ALL);
        builder.animate(R.anim.viapass_logo_slide_anim);
        builder.into(new ImageLoadTarget(imageView, callback));
    }

    public interface ImageLoadCallback {
        void onSuccess(Drawable drawable);
        void onError(Exception exception);
    }
}
