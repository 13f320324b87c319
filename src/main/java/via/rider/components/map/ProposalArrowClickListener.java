/*
 * Toggles the suggested-proposal bottom sheet when the arrow is tapped: an expanded sheet
 * collapses and a sheet in any other state expands. Each tap logs an analytics event whose type
 * parameter says which way it went.
 */
package via.rider.components.map;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.mparticle.MParticle;

import java.util.HashMap;

import via.rider.util.AnalyticsLogger;

class ProposalArrowClickListener implements View.OnClickListener {

    final SuggestedProposalView proposalView;

    ProposalArrowClickListener(SuggestedProposalView proposalView) {
        this.proposalView = proposalView;
    }

    @Override
    public void onClick(View v) {
        // collapse when bottomSheet is expanded
        boolean collapse = proposalView.bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED;

        // A sheet that is collapsed, dragging or settling counts as not expanded, so the tap
        // expands it.
        proposalView.bottomSheetBehavior.setState(collapse ? BottomSheetBehavior.STATE_COLLAPSED : BottomSheetBehavior.STATE_EXPANDED);
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("type", collapse ? "collapse" : "expand");
        AnalyticsLogger.logEvent("proposal_scroll_arrow_click",
                MParticle.EventType.Transaction, parameters);
    }
}
