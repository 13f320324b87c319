/*
 * Error for a login by a blocked user; hands the message, error code and uuid to TException.
 */
package via.rider.frontend.error;

/**
 * TException subtype for the server error code "LoginByBlockedUser".
 */
public class LoginByBlockedUserError extends TException {

    public LoginByBlockedUserError(String s, String frontendError, String uuid) {
        super(s, frontendError, uuid);
    }
}
