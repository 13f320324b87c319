/*
 * Watches layout passes of the price text until its first line is ellipsized. At that point it
 * replaces the text with the supplied string, sets the bold typeface and logs an analytics event
 * carrying the proposal id. Until truncation is seen, the listener stays registered and checks
 * again on every layout.
 */
package via.rider.adapters;

import android.content.Context;
import android.view.ViewTreeObserver;

import com.mparticle.MParticle;

import tours.tpmr.R;

import via.rider.frontend.entity.ride.PricingRideType;
import via.rider.util.AnalyticsLogger;
import via.rider.util.FontUtils;

class EllipsisPriceListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final PricingRideType proposal;
    final String text;
    final Context context;
    final ProposalAdapter adapter;
    final ProposalAdapter.ProposalViewHolder holder;

    EllipsisPriceListener(ProposalAdapter adapter, ProposalAdapter.ProposalViewHolder holder, String text, Context context, PricingRideType proposal) {
        this.adapter = adapter;
        this.holder = holder;
        this.text = text;
        this.context = context;
        this.proposal = proposal;
    }

    @Override
    public void onGlobalLayout() {
        if (holder.priceText.getLayout() != null && holder.priceText.getLayout().getEllipsisCount(0) > 0 ) {
            holder.priceText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            holder.priceText.setText(text);
            FontUtils.applyTypeface(context, context.getString(R.string.typeface_bold), holder.priceText);
            AnalyticsLogger.logTypedKeyValueEvent("original_price_hidden", "proposal_id", String.valueOf(proposal.getProposal().getProposalId()), MParticle.EventType.Other);
        }
    }
}
