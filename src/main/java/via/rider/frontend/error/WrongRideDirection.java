/*
 * Error for a wrong ride direction; passes the message, error code and uuid to TException.
 */
package via.rider.frontend.error;

/**
 * TException subtype for the server error code "WrongRideDirection".
 */
public class WrongRideDirection extends TException {

    public WrongRideDirection(String s, String frontendError, String uuid) {
        super(s, frontendError, uuid);
    }
}
