/*
 * Four places an address can serve: pickup, drop-off, prescheduled drop-off or a favorite.
 */
package via.rider.model;

/**
 * Where an address is used.
 */
public enum AddressType {
    PICKUP, DROPOFF, PRESCHEDULED_DROPOFF, FAVORITE
}
