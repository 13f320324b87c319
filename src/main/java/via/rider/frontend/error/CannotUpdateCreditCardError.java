/*
 * Error for a credit card update that failed; the message, error code and uuid go to TException.
 */
package via.rider.frontend.error;

/**
 * TException subtype for the server error code "CannotUpdateCreditCardError".
 */
public class CannotUpdateCreditCardError extends TException {

    public CannotUpdateCreditCardError(String s, String frontendError, String uuid) {
        super(s, frontendError, uuid);
    }
}
