/*
 * Keeps the suggested-proposal scroll indicator in step with the list by asking the view to
 * refresh it on every scroll callback.
 */
package via.rider.components.map;

import androidx.recyclerview.widget.RecyclerView;

class ProposalScrollListener extends RecyclerView.OnScrollListener {
    final SuggestedProposalView proposalView;

    ProposalScrollListener(SuggestedProposalView proposalView) {
        this.proposalView = proposalView;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        proposalView.updateScrollIndicator();
    }
}
