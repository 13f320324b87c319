/*
 * Error for an inactive account; the message, error code and uuid go straight to TException.
 */
package via.rider.frontend.error;

/**
 * TException subtype for the server error code "AccountInactiveError".
 */
public class AccountInactiveError extends TException {

    public AccountInactiveError(String s, String frontendError, String uuid) {
        super(s, frontendError, uuid);
    }
}
