/*
 * Single-click handler that turns a tap into a BookingRequestEvent, posted through the proposals
 * presenter's postEvent.
 */
package via.rider.controllers;

import android.view.View;

import via.rider.components.SingleClickListener;
import via.rider.eventbus.event.BookingRequestEvent;

class BookingEventClickListener extends SingleClickListener {

	final ProposalsPresenter controller;

	BookingEventClickListener(ProposalsPresenter controller) {
		this.controller = controller;
	}

	@Override
	public void onSingleClick(View v) {
		controller.postEvent(new BookingRequestEvent());
	}
}
