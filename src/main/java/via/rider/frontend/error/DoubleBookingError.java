/*
 * Error for a double booking; passes the message, error code and uuid to TException.
 */
package via.rider.frontend.error;

/**
 * TException subtype for the server error code "DoubleBookingError".
 */
public class DoubleBookingError extends TException {

    public DoubleBookingError(String s, String frontendError, String uuid) {
        super(s, frontendError, uuid);
    }
}
