/*
 * Error for a card that does not belong to the rider; forwards the message, error code and uuid.
 */
package via.rider.frontend.error;

/**
 * TException subtype for the server error code "CardDoesNotBelongToRiderError".
 */
public class CardDoesNotBelongToRiderError extends TException {

    public CardDoesNotBelongToRiderError(String s, String frontendError, String uuid) {
        super(s, frontendError, uuid);
    }
}
