/*
 * Decodes a GIF resource with the android-gif-drawable library and sets it as an ImageView
 * background with a limited loop count. On a read failure the stack trace is printed and the
 * background is left unchanged.
 */
package via.rider.util;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

import via.rider.ViaRiderApplication;

public final class GifBackgroundSetter {

    public static void setGifBackground(@NonNull ImageView imageView, int resId, int repeatCount) {
        GifDrawable gifDrawable;
        try {
            gifDrawable = new GifDrawable(ViaRiderApplication.getInstance().getResources(), resId);
            gifDrawable.setLoopCount(repeatCount);
            imageView.setBackground(gifDrawable);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
