/*
 * Error for a suspicious email; passes the message, error code and uuid to TException.
 */
package via.rider.frontend.error;

/**
 * TException subtype for the server error code "SuspiciousEmail".
 */
public class SuspiciousEmail extends TException {

    public SuspiciousEmail(String s, String frontendError, String uuid) {
        super(s, frontendError, uuid);
    }
}
