/*
 * Error for an overbooked prescheduled ride; forwards the message, error code and uuid to
 * TException.
 */
package via.rider.frontend.error;

/**
 * TException subtype for the server error code "PrescheduledRideOverbookingError".
 */
public class PrescheduledRideOverbookingError extends TException {

    public PrescheduledRideOverbookingError(String s, String frontendError, String uuid) {
        super(s, frontendError, uuid);
    }
}
