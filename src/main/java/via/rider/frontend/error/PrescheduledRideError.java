/*
 * Error for a prescheduled ride; passes the message, error code and uuid to TException.
 */
package via.rider.frontend.error;

/**
 * TException subtype for the server error code "PrescheduledRideError".
 */
public class PrescheduledRideError extends TException {

    public PrescheduledRideError(String s, String frontendError, String uuid) {
        super(s, frontendError, uuid);
    }
}
