/*
 * Error for an invalid name; the message, error code and uuid are passed to TException.
 */
package via.rider.frontend.error;

/**
 * TException subtype for the server error code "NameInvalidError".
 */
public class NameInvalidError extends TException {

    public NameInvalidError(String s, String frontendError, String uuid) {
        super(s, frontendError, uuid);
    }
}
