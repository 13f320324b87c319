/*
 * Error for incorrect identification details; forwards the message, error code and uuid to
 * TException.
 */
package via.rider.frontend.error;

/**
 * TException subtype for the server error code "IncorrectIdentificationDetailsError".
 */
public class IncorrectIdentificationDetailsError extends TException {

    public IncorrectIdentificationDetailsError(String s, String frontendError, String uuid) {
        super(s, frontendError, uuid);
    }
}
