/*
 * Error for a prescheduled ride in the wrong status; forwards the message, error code and uuid.
 */
package via.rider.frontend.error;

/**
 * TException subtype for the server error code "PrescheduledRideStatusError".
 */
public class PrescheduledRideStatusError extends TException {

    public PrescheduledRideStatusError(String s, String frontendError, String uuid) {
        super(s, frontendError, uuid);
    }
}
