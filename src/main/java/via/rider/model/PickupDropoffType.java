/*
 * Links pickup and dropoff to the saved place type of the same name, returned by getPlaceType.
 */
package via.rider.model;

public enum PickupDropoffType {

	PICKUP(SavedPlaceType.PICKUP),
	DROPOFF(SavedPlaceType.DROPOFF);

	private final SavedPlaceType placeType;

	PickupDropoffType(final SavedPlaceType placeType) {
		this.placeType = placeType;
	}

	public SavedPlaceType getPlaceType() {
		return placeType;
	}
}
