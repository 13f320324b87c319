/*
 * Analytics attribute map filled at construction with the ride, rider and driver ids as strings. A
 * null rideId becomes the text "null", while rideDetails must be non-null.
 */
package via.rider.controllers;

import java.util.HashMap;

import via.rider.frontend.entity.ride.RideInfo;

/**
 * Params to be automatically logged to MParticle when logging ride details events.
 */
class RideDetailsParams extends HashMap<String, String> {

	final AcceptedProposalController controller;
	final Long rideId;
	final RideInfo rideDetails;

	RideDetailsParams(AcceptedProposalController controller, Long rideId, RideInfo rideDetails) {
		super();
		this.controller = controller;
		this.rideId = rideId;
		this.rideDetails = rideDetails;
		this.put("ride_id", String.valueOf(rideId));
		this.put("rider_id", String.valueOf(rideDetails.getRiderId()));
		this.put("driver_id", String.valueOf(rideDetails.getDriverId()));
	}
}
