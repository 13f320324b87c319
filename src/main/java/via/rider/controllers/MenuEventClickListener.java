/*
 * Single-click handler that asks for the menu by posting an OpenMenuEvent on the application-wide
 * event bus, leaving the opening to its subscribers.
 */
package via.rider.controllers;

import android.view.View;

import via.rider.ViaRiderApplication;
import via.rider.components.SingleClickListener;
import via.rider.eventbus.event.OpenMenuEvent;

class MenuEventClickListener extends SingleClickListener {

	final AcceptedProposalController controller;

	MenuEventClickListener(AcceptedProposalController controller) {
		this.controller = controller;
	}

	@Override
	public void onSingleClick(View v) {
		ViaRiderApplication.getInstance().getEventBus().post(new OpenMenuEvent());
	}
}
