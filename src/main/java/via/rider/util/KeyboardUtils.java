/*
 * Hides and shows the soft keyboard through the system InputMethodManager, which each method looks
 * up from the given context. The hide methods work from a window token, which any view of the
 * window can supply. The show methods either toggle the input method or ask it to serve one
 * focused view. dismissKeyboard and updateKeyboard also change the window's soft-input mode, and
 * each call replaces that whole mode, so whichever of the two ran last decides how the window
 * behaves when the keyboard next appears.
 */
package via.rider.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard.
 */
public class KeyboardUtils {

    private static InputMethodManager manager(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Hides the keyboard of the focused view of an activity, or of any window when given a plain
     * context.
     */
    public static void hideKeyboard(Context context) {
        // Only an Activity has a current focus; with any other context focus stays null and no
        // hide call is made.
        View focus = context instanceof Activity ? ((Activity) context).getCurrentFocus() : null;
        if (focus == null && context instanceof Activity) {
            // With nothing focused, the decor view still carries the window's token, so the
            // keyboard can be hidden anyway.
            focus = ((Activity) context).getWindow().getDecorView();
        }
        if (focus != null) {
            manager(context).hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static void hideKeyboard(Context context, View view) {
        if (view != null) {
            manager(context).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideKeyboardForView(Context context, View view) {
        hideKeyboard(context, view);
    }

    public static void dismissKeyboard(Activity activity) {
        // ALWAYS_HIDDEN keeps the keyboard from coming back when the window regains focus; the
        // hide call then closes the one already showing.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        hideKeyboard(activity);
    }

    /**
     * Shows the keyboard for the focused view.
     */
    public static void showKeyboard(Context context) {
        // toggleSoftInput flips the keyboard's current state and needs no view, so it shows the
        // keyboard only while it is hidden.
        manager(context).toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    public static void showKeyboard(View view, Context context) {
        // showSoftInput serves only the focused view, hence the focus request first.
        view.requestFocus();
        manager(context).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Lets the window resize with the keyboard, so the focused field stays in view.
     */
    public static void updateKeyboard(Activity activity) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }
}
