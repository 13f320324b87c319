/*
 * Error for an origin and destination at different airports; forwards the message, error code and
 * uuid to TException.
 */
package via.rider.frontend.error;

/**
 * TException subtype for the server error code "OriginDestinationInDifferentAirports".
 */
public class OriginDestinationInDifferentAirports extends TException {

    public OriginDestinationInDifferentAirports(String s, String frontendError, String uuid) {
        super(s, frontendError, uuid);
    }
}
