/*
 * Error for an origin and destination at the same airport; forwards the message, error code and
 * uuid.
 */
package via.rider.frontend.error;

/**
 * TException subtype for the server error code "OriginDestinationInSameAirport".
 */
public class OriginDestinationInSameAirport extends TException {

    public OriginDestinationInSameAirport(String s, String frontendError, String uuid) {
        super(s, frontendError, uuid);
    }
}
