/*
 * Error for an invalid destination; the message, error code and uuid go to TException.
 */
package via.rider.frontend.error;

/**
 * TException subtype for the server error code "DestinationInvalid".
 */
public class DestinationInvalid extends TException {

    public DestinationInvalid(String s, String frontendError, String uuid) {
        super(s, frontendError, uuid);
    }
}
