/*
 * Error for a ride in the wrong status; forwards the message, error code and uuid.
 */
package via.rider.frontend.error;

/**
 * TException subtype for the server error code "RideStatusError".
 */
public class RideStatusError extends TException {

    public RideStatusError(String s, String frontendError, String uuid) {
        super(s, frontendError, uuid);
    }
}
