/*
 * Bottom-sheet callback that passes every slide to both a caller's listener and the owner's
 * regular callback. State changes go to the listener only when they equal targetState. Reaching
 * targetState also puts the owner's regular callback back on the sheet, so this wrapper stops
 * receiving events.
 */
package via.rider.components.map;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import via.rider.address.view.BottomSheetCallback;

class SheetStateCallback extends BottomSheetBehavior.BottomSheetCallback {
    final BottomSheetCallback stateListener;
    final AcceptedProposalView owner;
    final int targetState;

    SheetStateCallback(AcceptedProposalView owner, int targetState, BottomSheetCallback stateListener) {
        this.owner = owner;
        this.targetState = targetState;
        this.stateListener = stateListener;
    }

    @Override
    public void onSlide(@NonNull View view, float v) {
        stateListener.onSlide(view, v);
        owner.bottomSheetCallback.onSlide(view, v);
    }

    @Override
    public void onStateChanged(@NonNull View view, int i) {
        // The current event is still forwarded to the owner's callback below after the swap, so
        // the owner never misses this state.
        if (targetState == i) {
            stateListener.onStateChanged(view, i);
            owner.bottomSheet.setBottomSheetCallback(owner.bottomSheetCallback);
        }
        owner.bottomSheetCallback.onStateChanged(view, i);
    }
}
