/*
 * Error for inactive airport service; passes the message, error code and uuid to TException and
 * adds nothing.
 */
package via.rider.frontend.error;

/**
 * TException subtype for the server error code "AirportServiceInactive".
 */
public class AirportServiceInactive extends TException {

    public AirportServiceInactive(String s, String frontendError, String uuid) {
        super(s, frontendError, uuid);
    }
}
