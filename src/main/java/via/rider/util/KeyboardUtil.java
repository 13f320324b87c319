/*
 * Detects whether the soft keyboard is open by comparing the root view's height with the visible
 * window frame of the activity's content view. A keyboard counts as open when more than 100 dp is
 * hidden. addKeyboardListener attaches a KeyboardLayoutListener to the content view's tree
 * observer, so the callback fires on layout passes where that open state changes. isKeyboardOpen
 * makes the same check once.
 */
package via.rider.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

public class KeyboardUtil {

    public static void addKeyboardListener(Activity activity,
                                           KeyboardVisibilityCallback listener) {

        if(activity == null) {
            throw new NullPointerException("Parameter:activity must not be null");
        }
        if(listener == null) {
            throw new NullPointerException("Parameter:listener must not be null");
        }

        // The first child of the activity's content container (android.R.id.content).
        View contentView = getContentView(activity);

        KeyboardLayoutListener mKeyboardLayoutListener = new KeyboardLayoutListener(activity, contentView, listener);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(mKeyboardLayoutListener);
    }

    private static View getContentView(Activity activity) {
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    public static boolean isKeyboardOpen(Activity activity) {

        int keyboardThreshold = Math.round(dpToPx(activity, 100));
        Rect visibleFrame = new Rect();

        View contentView = getContentView(activity);
        contentView.getWindowVisibleDisplayFrame(visibleFrame);
        // For example, with a 1920 px root, a 1200 px visible frame and a 300 px threshold, 720 >
        // 300, so the keyboard is reported open.
        return ((contentView.getRootView().getHeight() - visibleFrame.height()) > keyboardThreshold);
    }

    public static float dpToPx(Context context, float valueInDp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Scales by densityDpi divided by 160. At 480 dpi, 100 dp gives 300 px.
        return valueInDp * ((float) metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }


    public interface KeyboardVisibilityCallback {
        /**
         * KeyboardLayoutListener passes the visible frame's height as the second argument.
         */
        void onVisibilityChanged(boolean keyboardOpen, int keyboardHeight);
    }
}
