/*
 * Serializable pair of pickup and dropoff points with their display names, set once in the
 * constructor.
 */
package via.rider.model;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;

public class RideRoute implements Serializable {

	private LatLng dropoff;
	private LatLng pickup;

	private String pickupName;
	private String dropoffName;

	/**
	 * Coordinates come dropoff first and then pickup, while names come pickup first; callers must
	 * keep this order or the two ends get swapped.
	 */
	public RideRoute(LatLng dropoff, LatLng pickup, String pickupName, String dropoffName) {
		this.dropoff = dropoff;
		this.pickup = pickup;
		this.pickupName = pickupName;
		this.dropoffName = dropoffName;
	}

	public LatLng getDropoff() {
		return dropoff;
	}

	public String getPickupName() {
		return pickupName;
	}

	public String getDropoffName() {
		return dropoffName;
	}

	public LatLng getPickup() {
		return pickup;
	}
}
