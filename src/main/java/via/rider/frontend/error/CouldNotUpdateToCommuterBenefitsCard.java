/*
 * Error when the card could not be changed to a commuter benefits card; forwards the message,
 * error code and uuid.
 */
package via.rider.frontend.error;

/**
 * TException subtype for the server error code "CouldNotUpdateToCommuterBenefitsCard".
 */
public class CouldNotUpdateToCommuterBenefitsCard extends TException {

    public CouldNotUpdateToCommuterBenefitsCard(String s, String frontendError, String uuid) {
        super(s, frontendError, uuid);
    }
}
