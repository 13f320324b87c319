/*
 * Error for too many personas; forwards the message, error code and uuid to TException.
 */
package via.rider.frontend.error;

/**
 * TException subtype for the server error code "TooManyPersonas".
 */
public class TooManyPersonas extends TException {

    public TooManyPersonas(String s, String frontendError, String uuid) {
        super(s, frontendError, uuid);
    }
}
