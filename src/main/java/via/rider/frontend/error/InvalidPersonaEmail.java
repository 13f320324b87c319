/*
 * Error for an invalid persona email; forwards the message, error code and uuid to TException.
 */
package via.rider.frontend.error;

/**
 * TException subtype for the server error code "InvalidPersonaEmail".
 */
public class InvalidPersonaEmail extends TException {

    public InvalidPersonaEmail(String s, String frontendError, String uuid) {
        super(s, frontendError, uuid);
    }
}
