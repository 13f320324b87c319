/*
 * Error for a proposal the server does not know; forwards the message, error code and uuid.
 */
package via.rider.frontend.error;

/**
 * TException subtype for the server error code "NoSuchProposal".
 */
public class NoSuchProposal extends TException {

    public NoSuchProposal(String s, String frontendError, String uuid) {
        super(s, frontendError, uuid);
    }
}
