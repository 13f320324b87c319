/*
 * Error for an account that already exists; hands the message, error code and uuid to TException.
 */
package via.rider.frontend.error;

/**
 * TException subtype for the server error code "AccountExistsError".
 */
public class AccountExistsError extends TException {

    public AccountExistsError(String s, String frontendError, String uuid) {
        super(s, frontendError, uuid);
    }
}
