/*
 * Request parameters as a string map, prefilled with origin book_ride and the device's Android id
 * read through the given context. The package constructor keeps the proposal view; the public one
 * keeps null.
 */
package via.rider.components.timepicker;

import android.content.Context;

import java.util.HashMap;

import via.rider.util.AppInfoProvider;

public class ProposalParams extends HashMap<String, String> {
	final ProposalPreschedulingView proposalView;
	ProposalParams(ProposalPreschedulingView proposalView) {
		this.proposalView = proposalView;
		put("origin", "book_ride");
		put("device_id", AppInfoProvider.getAndroidId(proposalView.getContext()));
	}

	/** The same prefilled parameters for a proposal request sent from the map. */
	public ProposalParams(Context context) {
		this.proposalView = null;
		put("origin", "book_ride");
		put("device_id", AppInfoProvider.getAndroidId(context));
	}
}
