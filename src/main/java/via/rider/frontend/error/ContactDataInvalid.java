/*
 * Error for invalid contact data; the message, error code and uuid are passed to TException.
 */
package via.rider.frontend.error;

/**
 * TException subtype for the server error code "ContactDataInvalid".
 */
public class ContactDataInvalid extends TException {

    public ContactDataInvalid(String s, String frontendError, String uuid) {
        super(s, frontendError, uuid);
    }
}
