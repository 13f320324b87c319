/*
 * Error raised when the server cannot acquire a lock; forwards only the message, error code and
 * uuid.
 */
package via.rider.frontend.error;

/**
 * TException subtype for the server error code "CannotAcquireLockError".
 */
public class CannotAcquireLockError extends TException {

    public CannotAcquireLockError(String s, String frontendError, String uuid) {
        super(s, frontendError, uuid);
    }
}
