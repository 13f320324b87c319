/*
 * Relays the accepted-proposal bottom sheet's events to its AcceptedProposalView. Each state
 * change is logged, sets the arrow state and is passed to notifyBottomSheetState, and a collapse
 * also turns the scan popup flag off. Slides are only logged.
 */
package via.rider.components.map;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

class ProposalBottomSheetCallback extends BottomSheetBehavior.BottomSheetCallback {

    final AcceptedProposalView acceptedProposalView;

    ProposalBottomSheetCallback(AcceptedProposalView acceptedProposalView) {

        this.acceptedProposalView = acceptedProposalView;
    }

    @Override
    public void onStateChanged(@NonNull View bottomSheet, int newState) {

        AcceptedProposalView.logger.debug2("WFR_BottomSheet: new state = " + newState);

        acceptedProposalView.setBottomSheetArrowState(newState);

        acceptedProposalView.notifyBottomSheetState(newState);

        // Collapsing clears the scan popup flag; other states leave it as it is.
        if (newState == BottomSheetBehavior.STATE_COLLAPSED) {

            acceptedProposalView.setShowScanPopup(false);
        }
    }

    @Override
    public void onSlide(@NonNull View bottomSheet, float slideOffset) {

        AcceptedProposalView.logger.debug2("WFR_BottomSheet: slideOffset = " + slideOffset);
    }
}
