/*
 * Error when the rider's current ride route can't be fetched; forwards the message, error code and
 * uuid.
 */
package via.rider.frontend.error;

/**
 * TException subtype for the server error code "CouldNotGetRiderCurrentRideRoute".
 */
public class CouldNotGetRiderCurrentRideRouteError extends TException {

    public CouldNotGetRiderCurrentRideRouteError(String s, String frontendError, String uuid) {
        super(s, frontendError, uuid);
    }
}
