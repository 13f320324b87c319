/*
 * Error for a failed pre-schedule proposal; forwards the message, error code and uuid to
 * TException.
 */
package via.rider.frontend.error;

/**
 * TException subtype for the server error code "PreScheduleProposalFailed".
 */
public class PreScheduleProposalFailed extends TException {

    public PreScheduleProposalFailed(String s, String frontendError, String uuid) {
        super(s, frontendError, uuid);
    }
}
