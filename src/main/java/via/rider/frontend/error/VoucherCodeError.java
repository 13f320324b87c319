/*
 * Serializable TException subtype with no state of its own; every constructor passes the message,
 * frontend error, uuid and optional Announcement unchanged to TException, so handlers single this
 * error out only by its type.
 */
package via.rider.frontend.error;

import java.io.Serializable;

import via.rider.frontend.entity.ride.Announcement;

/**
 * Thrown when user enter an invalid voucher code
 */
public class VoucherCodeError extends TException implements Serializable {

    public VoucherCodeError(final String s) {
        super(s);
    }

    public VoucherCodeError(final String s, final String frontendError) {
        super(s, frontendError);
    }

    public VoucherCodeError(final String s, final String frontendError, final String uuid) {
        super(s,frontendError, uuid);
    }

    public VoucherCodeError(
            final String s, final Announcement announcement, final String frontendError, final String uuid) {
        super(s, announcement,frontendError, uuid);
    }
}
