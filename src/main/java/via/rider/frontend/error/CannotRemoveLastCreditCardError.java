/*
 * Error for an attempt to remove the last credit card; passes the message, error code and uuid to
 * TException.
 */
package via.rider.frontend.error;

/**
 * TException subtype for the server error code "CannotRemoveLastCreditCardError".
 */
public class CannotRemoveLastCreditCardError extends TException {

    public CannotRemoveLastCreditCardError(String s, String frontendError, String uuid) {
        super(s, frontendError, uuid);
    }
}
