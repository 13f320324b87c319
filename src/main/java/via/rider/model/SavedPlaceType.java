/*
 * Kinds of saved place: pickup, dropoff, favorite and prescheduled dropoff.
 */
package via.rider.model;

public enum SavedPlaceType {
	PICKUP,
	DROPOFF,
	FAVORITE,
	PRESCHEDULED_DROPOFF
}
