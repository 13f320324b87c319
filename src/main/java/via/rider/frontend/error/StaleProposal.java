/*
 * Error for a stale proposal; forwards the message, error code and uuid to TException.
 */
package via.rider.frontend.error;

/**
 * TException subtype for the server error code "StaleProposal".
 */
public class StaleProposal extends TException {

    public StaleProposal(String s, String frontendError, String uuid) {
        super(s, frontendError, uuid);
    }
}
