/*
 * Error for an invalid origin; the message, error code and uuid go to TException.
 */
package via.rider.frontend.error;

/**
 * TException subtype for the server error code "OriginInvalid".
 */
public class OriginInvalid extends TException {

    public OriginInvalid(String s, String frontendError, String uuid) {
        super(s, frontendError, uuid);
    }
}
