/*
 * Only two phases exist, so code that switches on it needs just NONE and PU_DO.
 */
package via.rider.eventbus.event;

/**
 * The booking step the map overlay follows.
 */
public enum BookingPhase {
    NONE, PU_DO
}
