/*
 * Error for a refused proposal acceptance; forwards the message, error code and uuid to
 * TException.
 */
package via.rider.frontend.error;

/**
 * TException subtype for the server error code "ProposalAcceptanceRefused".
 */
public class ProposalAcceptanceRefused extends TException {

    public ProposalAcceptanceRefused(String s, String frontendError, String uuid) {
        super(s, frontendError, uuid);
    }
}
