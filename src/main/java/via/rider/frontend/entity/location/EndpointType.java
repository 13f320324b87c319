/*
 * Names which end of a trip a point is: pickup or dropoff.
 */
package via.rider.frontend.entity.location;

public enum EndpointType {
    PICKUP, DROPOFF
}
