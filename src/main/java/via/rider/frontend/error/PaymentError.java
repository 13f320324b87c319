/*
 * TException subtype with no state of its own; its constructors pass the message, frontend error,
 * uuid and optional Announcement straight up to TException, so handlers can catch this error type
 * apart from the others.
 */
package via.rider.frontend.error;

import java.io.Serializable;

import via.rider.frontend.entity.ride.Announcement;

public class PaymentError extends TException implements Serializable {

    public PaymentError(final String s) {
        super(s);
    }

    public PaymentError(final String s, final String frontendError) {
        super(s, frontendError);
    }

    public PaymentError(final String s, final String frontendError, final String uuid) {
        super(s,frontendError, uuid);
    }

    public PaymentError(
            final String s, final Announcement announcement, final String frontendError, final String uuid) {
        super(s, announcement,frontendError, uuid);
    }
}
