/*
 * Follows a bottom sheet's state for SuggestedProposalView and switches its proposal list between
 * collapsed and expanded. Starting to drag or settle from EXPANDED counts as collapsing, doing so
 * from COLLAPSED counts as expanding, and reaching either final state applies that state.
 * initialSheetState stores the last state seen, so only the first drag or settle event after a
 * settled state triggers a switch.
 */
package via.rider.components.map;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

class ProposalDrawerCallback extends BottomSheetBehavior.BottomSheetCallback {

    private final SuggestedProposalView proposalView;

    ProposalDrawerCallback(SuggestedProposalView suggestedProposalView) {
        this.proposalView = suggestedProposalView;
    }

    /**
     * Offsets are ignored; only discrete state changes matter.
     */
    @Override
    public void onSlide(@NonNull View bottomSheet, float slideOffset) {
    }

    @Override
    public void onStateChanged(@NonNull View view, int state) {
        if ((proposalView.initialSheetState == BottomSheetBehavior.STATE_EXPANDED && (state == BottomSheetBehavior.STATE_SETTLING || state == BottomSheetBehavior.STATE_DRAGGING)) || state == BottomSheetBehavior.STATE_COLLAPSED) {
            SuggestedProposalView.logger.debug2("Proposal Drawer: onStateChanged, COLLAPSE, SHOW BTN");
            updateExpandedState(false);
        }
        if ((proposalView.initialSheetState == BottomSheetBehavior.STATE_COLLAPSED && (state == BottomSheetBehavior.STATE_SETTLING || state == BottomSheetBehavior.STATE_DRAGGING)) || state == BottomSheetBehavior.STATE_EXPANDED) {
            SuggestedProposalView.logger.debug2("Proposal Drawer: onStateChanged, EXPAND, HIDE BTN");
            updateExpandedState(true);
        }

        SuggestedProposalView.logger.debug2("roposal Drawer: onStateChanged:" + state);

        proposalView.initialSheetState = state;
    }

    /**
     * Does nothing while the adapter is missing or holds no more than getMinItemsToShow items.
     * Only a real change rotates the indicator, reloads the adapter and scrolls to the top;
     * sheetExpanded is stored either way.
     */
    private void updateExpandedState(boolean isExpanded) {
        if (proposalView.proposalsAdapter == null || proposalView.proposalsAdapter.getItemCount() <= proposalView.getMinItemsToShow()) {
            return;
        }
        if (proposalView.sheetExpanded != isExpanded) {
            proposalView.scrollIndicatorImage.setRotation(isExpanded ? 180f : 0f);
            proposalView.proposalsAdapter.updateData(isExpanded);
            proposalView.proposalsRecyclerView.scrollToPosition(0);
            proposalView.updateScrollIndicator();

        }
        proposalView.sheetExpanded = isExpanded;
    }
}
