/*
 * Error for inactive service; the message, error code and uuid are passed to TException.
 */
package via.rider.frontend.error;

/**
 * TException subtype for the server error code "ServiceInactiveError".
 */
public class ServiceInactiveError extends TException {

    public ServiceInactiveError(String s, String frontendError, String uuid) {
        super(s, frontendError, uuid);
    }
}
