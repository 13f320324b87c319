package via.rider.controllers;

import java.util.HashMap;

/**
 * Params automatically logged to MParticle when logging ride action events.
 */
class RideActionParams2 extends HashMap<String, String> {

	final AcceptedProposalController controller;
	final String actionName;

	RideActionParams2(AcceptedProposalController controller, String actionName) {
		super();
		this.controller = controller;
		this.actionName = actionName;
		// The ride id is read when the params are built, so a later change is not reflected.
		this.put("ride_id", String.valueOf(controller.getRideId3()));
		this.put("action", actionName);
	}
}
