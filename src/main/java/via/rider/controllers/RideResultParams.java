package via.rider.controllers;

import java.util.HashMap;

/**
 * Params to be automatically logged to MParticle when ride result is communicated to the user.
 */
class RideResultParams extends HashMap<String, String> {

	final AcceptedProposalController controller;
	final boolean success;

	RideResultParams(AcceptedProposalController controller, boolean success) {
		super();
		this.controller = controller;
		this.success = success;
		// The ride id is passed straight to put, so it must already be a String.
		put("ride_id", controller.getRideId3());
		put("result", success ? "Success" : "error");
	}
}
