/*
 * Error for a prescheduled ride timeslot; passes the message, error code and uuid to TException.
 */
package via.rider.frontend.error;

/**
 * TException subtype for the server error code "PrescheduledRideTimeslotError".
 */
public class PrescheduledRideTimeslotError extends TException {

    public PrescheduledRideTimeslotError(String s, String frontendError, String uuid) {
        super(s, frontendError, uuid);
    }
}
