/*
 * PICKUP or DROPOFF picks which stop the route leads to.
 */
package via.rider.interfaces;

/**
 * The stop a route to the van is drawn for.
 */
public enum LocationPointType {
    PICKUP, DROPOFF
}
