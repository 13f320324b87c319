/*
 * Bottom-sheet callback for an AcceptedProposalView. Each state change is logged, copied into the
 * owner's arrow state and passed on through notifyBottomSheetState, and a collapse also turns off
 * the owner's scan popup. Slide offsets are only logged.
 */
package via.rider.components.map;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

class AcceptedProposalSheetCallback extends BottomSheetBehavior.BottomSheetCallback {
    final AcceptedProposalView owner;

    AcceptedProposalSheetCallback(AcceptedProposalView owner) {
        this.owner = owner;
    }

    @Override
    public void onSlide(@NonNull View view, float v) {
        AcceptedProposalView.logger.debug2("WFR_BottomSheet: slideOffset = " + v);
    }

    @Override
    public void onStateChanged(@NonNull View view, int i) {
        AcceptedProposalView.logger.debug2("WFR_BottomSheet: new state = " + i);

        owner.setBottomSheetArrowState(i);
        owner.notifyBottomSheetState(i);

        if (i == BottomSheetBehavior.STATE_COLLAPSED) {
            owner.setShowScanPopup(false);
        }
    }
}
