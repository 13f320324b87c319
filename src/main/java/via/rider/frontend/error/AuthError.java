/*
 * TException subtype for authentication failures; each constructor passes its arguments unchanged
 * to the matching TException constructor.
 */
package via.rider.frontend.error;

public class AuthError extends TException {
    public AuthError(String s) {
        super(s);
    }

    public AuthError(String s, String frontendError) {
        super(s, frontendError);
    }

    public AuthError(String s, String frontendError, String uuid) {
        super(s, frontendError, uuid);
    }
}
