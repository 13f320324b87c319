/*
 * Keeps a routes status response together with the origin and destination read from a route
 * request.
 */
package via.rider.model;

import com.google.android.gms.maps.model.LatLng;

import via.rider.frontend.entity.location.RouteRequest;
import via.rider.frontend.responses.RoutesStatusResponse;

public class TripRoute{

	private RoutesStatusResponse rideState;
	private LatLng origin;
	private LatLng destination;

	/**
	 * Reads origin and destination from the request once; the request itself is not kept.
	 */
	public TripRoute(RouteRequest routeRequest, RoutesStatusResponse rideState) {
		this.rideState = rideState;
		this.origin = routeRequest.getOrigin();
		this.destination = routeRequest.getDestination();
	}

	public RoutesStatusResponse getRideState() {
		return rideState;
	}

	public LatLng getDestination() {
		return destination;
	}

	public LatLng getOrigin() {
		return origin;
	}
}
