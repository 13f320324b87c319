/*
 * Event carrying a boxed ride id, so a missing id arrives as null and readers must check it before
 * unboxing.
 */
package via.rider.eventbus.event;

/**
 * The accepted proposal's ride id; null when the answer had none.
 */
public class AcceptedProposalResponseEvent {
    private final Long rideId;

    public AcceptedProposalResponseEvent(Long rideId) {
        this.rideId = rideId;
    }

    public Long getRideId() {
        return rideId;
    }
}
