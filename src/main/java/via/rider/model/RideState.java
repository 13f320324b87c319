/*
 * Three stages: no ride, a ride requested, a ride accepted.
 */
package via.rider.model;

/**
 * The rider's ride state.
 */
public enum RideState {
    NONE, REQUESTED_RIDE, ACCEPTED_RIDE
}
