/*
 * Error for an invalid persona; the message, error code and uuid pass straight to TException.
 */
package via.rider.frontend.error;

/**
 * TException subtype for the server error code "InvalidPersona".
 */
public class InvalidPersona extends TException {

    public InvalidPersona(String s, String frontendError, String uuid) {
        super(s, frontendError, uuid);
    }
}
