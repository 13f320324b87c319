/*
 * Two values that tell getting on from getting off.
 */
package via.rider.model;

/**
 * The kind of a ride stop.
 */
public enum StopType {
    PICKUP, DROPOFF
}
