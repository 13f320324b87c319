package via.rider.model;

/**
 * Used to track the ride stages client goes through
 */
public enum RideStage {
    NONE,
    REQUESTED_RIDE,
    ACCEPTED_RIDE,
    SEARCHING_FOR_DRIVER
}
