/*
 * Error when no alternative credit card exists; forwards the message, error code and uuid to
 * TException.
 */
package via.rider.frontend.error;

/**
 * TException subtype for the server error code "NoAlternativeCreditCardError".
 */
public class NoAlternativeCreditCardError extends TException {

    public NoAlternativeCreditCardError(String s, String frontendError, String uuid) {
        super(s, frontendError, uuid);
    }
}
