/*
 * One-shot layout listener: after the row's next layout pass it unregisters itself and asks the
 * adapter to bind the ETA and toll views for the proposal it was created with.
 */
package via.rider.adapters;

import android.view.ViewTreeObserver;

import via.rider.frontend.entity.ride.PricingRideType;

class BreakdownLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final PricingRideType proposal;
    final ProposalAdapter adapter;
    final ProposalAdapter.ProposalViewHolder holder;

    BreakdownLayoutListener(ProposalAdapter adapter, ProposalAdapter.ProposalViewHolder holder, PricingRideType proposal) {
        this.adapter = adapter;
        this.holder = holder;
        this.proposal = proposal;
    }

    @Override
    public void onGlobalLayout() {
        // Removed before binding so that later layout passes do not trigger the binding again.
        holder.itemView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        adapter.bindEtaAndToll(proposal, holder);
    }
}
