/*
 * Error for a ride the server does not know; forwards the message, error code and uuid.
 */
package via.rider.frontend.error;

/**
 * TException subtype for the server error code "NoSuchRide".
 */
public class NoSuchRide extends TException {

    public NoSuchRide(String s, String frontendError, String uuid) {
        super(s, frontendError, uuid);
    }
}
