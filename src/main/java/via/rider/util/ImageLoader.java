package via.rider.util;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import c.c.a.e_2;
import c.c.a.j_2;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import tours.tpmr.R;

import via.rider.ViaRiderApplication;

public class ImageLoader {
    public static void load(String imageUrl, ImageView imageView, ImageLoadCallback callback) {

        e_2<String> builder = j_2.b(ViaRiderApplication.getInstance())
                .a(imageUrl);

        // Caches on disk in every form the engine offers, so repeated loads of the same URL avoid
        // the network.
        builder.a_13(DiskCacheStrategy.ALL);
        builder.a_10(R.anim.viapass_logo_slide_anim);
        // The target sends the result to the callback; a null callback is allowed.
        builder.a(new ImageLoadTarget(imageView, callback));
    }

    public interface ImageLoadCallback {
        void onSuccess(Drawable drawable);
        void onError(Exception exception);
    }
}
