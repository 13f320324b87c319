/*
 * Error for no service at this time; forwards the message, error code and uuid.
 */
package via.rider.frontend.error;

/**
 * TException subtype for the server error code "NoServiceNow".
 */
public class NoServiceNow extends TException {

    public NoServiceNow(String s, String frontendError, String uuid) {
        super(s, frontendError, uuid);
    }
}
