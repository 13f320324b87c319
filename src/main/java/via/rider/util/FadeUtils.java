/*
 * Fades views in and out, cancelling any running fade first.
 */
package via.rider.util;

import android.view.View;

/**
 * Fades views in and out.
 */
public class FadeUtils {

    private static final long DEFAULT_DURATION = 300L;

    public static void fadeIn(View view) {
        fadeInWithDuration(view, DEFAULT_DURATION);
    }

    public static void fadeInWithDuration(View view, long duration) {
        // Cancels any running fade, which also stops a pending fadeOut from hiding the view.
        view.animate().cancel();
        // Only a hidden view starts from alpha 0. A visible, half-faded view continues from its
        // current alpha.
        if (view.getVisibility() != View.VISIBLE) {
            view.setAlpha(0f);
            view.setVisibility(View.VISIBLE);
        }
        // Clears any listener left on the view's shared animator.
        view.animate().alpha(1f).setDuration(duration).setListener(null);
    }

    /**
     * Fades out, then hides the view (GONE).
     */
    public static void fadeOut(View view) {
        view.animate().cancel();
        // A fade cancelled before it finishes does not run its end action, so the view is left
        // visible.
        view.animate().alpha(0f).setDuration(DEFAULT_DURATION).withEndAction(() -> view.setVisibility(View.GONE));
    }
}
