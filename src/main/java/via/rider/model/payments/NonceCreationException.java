/*
 * Unchecked exception that wraps a cause and an optional error code.
 */
package via.rider.model.payments;

/**
 * A payment nonce could not be made; the error code, when present, names the message to show.
 */
public class NonceCreationException extends RuntimeException {
    private final Integer errorCode;

    public NonceCreationException(Exception cause, Integer errorCode) {
        // Copies the cause's message when there is a cause; with a null cause, both the message
        // and the cause are null.
        super(cause != null ? cause.getMessage() : null, cause);
        this.errorCode = errorCode;
    }

    public Integer getErrorCode() {
        return errorCode;
    }
}
