/*
 * Four states declared in order: NONE, PU_DO, PROPOSAL and BOOKED.
 */
package via.rider.eventbus.event;

/**
 * Where the booking buttons are in the flow.
 */
public enum FlowState {
    NONE, PU_DO, PROPOSAL, BOOKED
}
