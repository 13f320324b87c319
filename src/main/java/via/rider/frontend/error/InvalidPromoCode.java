/*
 * Error for an invalid promo code; forwards the message, error code and uuid to TException.
 */
package via.rider.frontend.error;

/**
 * TException subtype for the server error code "InvalidPromoCode".
 */
public class InvalidPromoCode extends TException {

    public InvalidPromoCode(String s, String frontendError, String uuid) {
        super(s, frontendError, uuid);
    }
}
