/*
 * Bottom-sheet listener for state changes and slides, plus which state counts as closing.
 */
package via.rider.address.view;

import android.view.View;

import androidx.annotation.NonNull;

public interface BottomSheetCallback {
    int getStateToPerformCloseAction();

    void onStateChanged(@NonNull View bottomSheet, int newState);

    void onSlide(@NonNull View bottomSheet, float slideOffset);
}
