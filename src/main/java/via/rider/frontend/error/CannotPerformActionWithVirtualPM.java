/*
 * Error for an action that can't be done with a virtual PM; forwards the message, error code and
 * uuid.
 */
package via.rider.frontend.error;

/**
 * TException subtype for the server error code "CannotPerformActionWithVirtualPM".
 */
public class CannotPerformActionWithVirtualPM extends TException {

    public CannotPerformActionWithVirtualPM(String s, String frontendError, String uuid) {
        super(s, frontendError, uuid);
    }
}
