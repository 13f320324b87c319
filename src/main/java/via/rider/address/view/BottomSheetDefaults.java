/*
 * Static default bodies for BottomSheetCallback methods, each taking the callback as $this; the
 * state-change and slide defaults do nothing.
 */
package via.rider.address.view;

import android.view.View;

public final class BottomSheetDefaults {

    public static void defaultOnStateChanged(BottomSheetCallback $this, View bottomSheet, int newState) {
    }

    public static void defaultOnSlide(BottomSheetCallback $this, View bottomSheet, float slideOffset) {
    }

    // Collapsed bottom sheet state by default.
    public static int defaultCloseState(BottomSheetCallback $this) {
        return 4;
    }
}
