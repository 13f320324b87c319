/*
 * Error for auto-renew without a subscription; forwards the message, error code and uuid to
 * TException.
 */
package via.rider.frontend.error;

/**
 * TException subtype for the server error code "MustHaveSubscriptionToAutoRenewError".
 */
public class MustHaveSubscriptionToAutoRenewError extends TException {

    public MustHaveSubscriptionToAutoRenewError(String s, String frontendError, String uuid) {
        super(s, frontendError, uuid);
    }
}
