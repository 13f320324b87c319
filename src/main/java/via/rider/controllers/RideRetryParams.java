package via.rider.controllers;

import java.util.HashMap;

/**
 * Params to be automatically logged to MParticle when ride retry is communicated to the user.
 */
class RideRetryParams extends HashMap<String, String> {

	final AcceptedProposalController controller;

	RideRetryParams(AcceptedProposalController controller) {
		super();
		this.controller = controller;
		put("ride_id", controller.getRideId3());
		put("result", "retry");
	}
}
