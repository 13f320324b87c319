/*
 * Sets an image resource on a view and starts it after a delay when it is a frame animation.
 */
package via.rider.util;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Plays frame animations.
 */
public class AnimationHelper {

    /**
     * Shows the drawable and, when it is a frame animation, starts it after the delay.
     */
    public static void startAnimation(ImageView view, int drawableRes, int delayMillis) {
        view.setImageResource(drawableRes);
        Drawable drawable = view.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            // The method reference is bound to this drawable now, so it still starts after the
            // delay even if the view's image has been changed in the meantime. Any other drawable
            // is only shown.
            view.postDelayed(((AnimationDrawable) drawable)::start, delayMillis);
        }
    }
}
