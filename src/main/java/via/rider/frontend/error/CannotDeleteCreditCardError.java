/*
 * Error for a credit card that could not be deleted; all three values go to TException.
 */
package via.rider.frontend.error;

/**
 * TException subtype for the server error code "CannotDeleteCreditCardError".
 */
public class CannotDeleteCreditCardError extends TException {

    public CannotDeleteCreditCardError(String s, String frontendError, String uuid) {
        super(s, frontendError, uuid);
    }
}
