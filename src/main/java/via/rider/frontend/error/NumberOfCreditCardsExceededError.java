/*
 * Error for too many credit cards; passes the message, error code and uuid to TException.
 */
package via.rider.frontend.error;

/**
 * TException subtype for the server error code "NumberOfCreditCardsExceededError".
 */
public class NumberOfCreditCardsExceededError extends TException {

    public NumberOfCreditCardsExceededError(String s, String frontendError, String uuid) {
        super(s, frontendError, uuid);
    }
}
