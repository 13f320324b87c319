/*
 * Error for an origin too near the destination; forwards the message, error code and uuid.
 */
package via.rider.frontend.error;

/**
 * TException subtype for the server error code "OriginNearDestination".
 */
public class OriginNearDestination extends TException {

    public OriginNearDestination(String s, String frontendError, String uuid) {
        super(s, frontendError, uuid);
    }
}
