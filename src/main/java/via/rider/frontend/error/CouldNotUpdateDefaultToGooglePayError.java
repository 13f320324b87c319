/*
 * Error when the default payment could not be switched to Google Pay; forwards the message, error
 * code and uuid.
 */
package via.rider.frontend.error;

/**
 * TException subtype for the server error code "CouldNotUpdateDefaultToGooglePayError".
 */
public class CouldNotUpdateDefaultToGooglePayError extends TException {

    public CouldNotUpdateDefaultToGooglePayError(String s, String frontendError, String uuid) {
        super(s, frontendError, uuid);
    }
}
