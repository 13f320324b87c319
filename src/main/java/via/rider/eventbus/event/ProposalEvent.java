/*
 * Carries one SuggestedProposalView.ViewType, stored in listener and returned by listener().
 */
package via.rider.eventbus.event;

import via.rider.components.map.SuggestedProposalView;

public class ProposalEvent {
    private SuggestedProposalView.ViewType listener;

    public ProposalEvent(SuggestedProposalView.ViewType listener) {
        this.listener = listener;
    }

    public SuggestedProposalView.ViewType listener() {
        return listener;
    }
}
