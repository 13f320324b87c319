/*
 * Error for a small van proposal combined with commuter benefits; forwards the message, error code
 * and uuid to TException.
 */
package via.rider.frontend.error;

/**
 * TException subtype for the server error code "CantProposalSmallVanWithCommuterBenefitsError".
 */
public class CantProposalSmallVanWithCommuterBenefitsError extends TException {

    public CantProposalSmallVanWithCommuterBenefitsError(String s, String frontendError, String uuid) {
        super(s, frontendError, uuid);
    }
}
