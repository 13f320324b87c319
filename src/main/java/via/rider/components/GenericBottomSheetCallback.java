/*
 * Forwards every BottomSheetBehavior slide and state-change callback unchanged to the matching
 * methods of a GenericBottomSheetView, so the view gets behavior events without itself extending
 * BottomSheetCallback.
 */
package via.rider.components;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

class GenericBottomSheetCallback extends BottomSheetBehavior.BottomSheetCallback
{
    final GenericBottomSheetView sheet;

    GenericBottomSheetCallback(GenericBottomSheetView sheet)
    {
        this.sheet = sheet;
    }

    @Override
    public void onSlide(@NonNull View bottomSheet, float slideOffset)
    {
        sheet.onSlide(bottomSheet, slideOffset);
    }

    @Override
    public void onStateChanged(@NonNull View bottomSheet, int newState)
    {
        sheet.onStateChanged(bottomSheet, newState);
    }
}
