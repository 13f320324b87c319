/*
 * Error for an unsupported app version; forwards the message, error code and uuid to TException.
 */
package via.rider.frontend.error;

/**
 * TException subtype for the server error code "UnsupportedAppVersion".
 */
public class UnsupportedAppVersion extends TException {

    public UnsupportedAppVersion(String s, String frontendError, String uuid) {
        super(s, frontendError, uuid);
    }
}
