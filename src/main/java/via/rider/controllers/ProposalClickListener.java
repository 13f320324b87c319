/*
 * Reacts to taps on proposal list entries. Selecting one logs a navigation event with the previous
 * and new proposal ids, selects it in the presenter and marks its position in the view. Booking
 * one asks for a zoom when touch exploration is on; otherwise it logs the proposal's details and
 * opens its info dialog.
 */
package via.rider.controllers;

import android.content.Context;
import android.view.accessibility.AccessibilityManager;

import com.mparticle.MParticle;

import java.util.HashMap;
import java.util.Map;

import via.rider.ViaRiderApplication;
import via.rider.adapters.ProposalAdapter.ProposalListener;
import via.rider.eventbus.event.ZoomRequestEvent;
import via.rider.frontend.entity.ride.PricingRideType;
import via.rider.util.SupplierUtils;

class ProposalClickListener implements ProposalListener {

	final ProposalsPresenter controller;

	ProposalClickListener(ProposalsPresenter controller) {
		this.controller = controller;
	}

	@Override
	public void onProposalSelected(final PricingRideType pricingRideType, final int priority) {
		controller.zoomAnnounced = true;
		HashMap<String, String> attributes = new HashMap<>();
		// Before any proposal is selected, mProposalId is null and the attribute holds null rather
		// than the text "null".
		attributes.put("from_proposal_id", controller.mProposalId != null ?
				String.valueOf(controller.mProposalId) : null);
		attributes.put("to_proposal_id",
				String.valueOf(pricingRideType.getProposal().getProposalId()));

		controller.trackEvent("VisitProposal", MParticle.EventType.Navigation, attributes);

		controller.selectProposal(pricingRideType, priority, false);

		controller.getView().updateSelectedProposal(priority);
	}

	@Override
	public void onProposalBooked(final PricingRideType pricingRideType, final int priority) {
		AccessibilityManager am = (AccessibilityManager) ViaRiderApplication.getInstance().
				getSystemService(Context.ACCESSIBILITY_SERVICE);
		// With touch exploration on, the tap yields only a zoom request: no analytics event and no
		// info dialog.
		boolean isAccessibilityOn = am.isTouchExplorationEnabled();
		if (isAccessibilityOn) {
			ViaRiderApplication.getInstance().getEventBus().post(new ZoomRequestEvent());
		} else {
			if (pricingRideType != null && pricingRideType.getProposal() != null) {
				Map<String, String> mParticleParams = new HashMap<>();
				mParticleParams.put("proposal_id", String.valueOf(
						pricingRideType.getProposal().getProposalId()));
				mParticleParams.put("is_low_emission",
						pricingRideType.getProposal().isLowEmission() ? "Yes" : "No");
				// Yes only when the lookup of the QR code through proposal, ride info and van info
				// yields a present value.
				mParticleParams.put("is_qr",
						!SupplierUtils.toOptional(() -> pricingRideType.getProposal().getRideInfo().getVanInfo().getQrCode()).isPresent() ? "No" : "Yes");
				// Suppliers map to lowercase tags; SHARED_TAXI is logged as taxi, and any supplier
				// not listed falls back to via.
				switch (pricingRideType.getRideSupplier()) {
					case VIA:
						mParticleParams.put("ride_supplier", "via");
						break;
					case VIA_EXPRESS:
						mParticleParams.put("ride_supplier", "via_express");
						break;
					case FLEX:
						mParticleParams.put("ride_supplier", "flex");
						break;
					case SHARED_TAXI:
						mParticleParams.put("ride_supplier",
								"taxi");
						break;
					default:
						mParticleParams.put("ride_supplier", "via");
						break;

				}

				controller.trackEvent("proposal_extra_info_click", MParticle.EventType.Other, mParticleParams);
			}
			controller.showProposalInfoDialog(pricingRideType.getProposalInfoText(), pricingRideType.getProposal().getRideInfo().getShouldShowBookingConfirmation());
		}
	}
}
