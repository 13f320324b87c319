/*
 * Serializable TException subtype with no extra fields; its four constructors forward the message,
 * frontend error, uuid and optional Announcement unchanged to TException, so callers can handle
 * this case by catching the type alone.
 */
package via.rider.frontend.error;

import java.io.Serializable;

import via.rider.frontend.entity.ride.Announcement;

public class SubscriptionRequiredError extends TException implements Serializable {

    public SubscriptionRequiredError(final String s) {
        super(s);
    }

    public SubscriptionRequiredError(final String s, final String frontendError) {
        super(s, frontendError);
    }

    public SubscriptionRequiredError(final String s, final String frontendError, final String uuid) {
        super(s,frontendError, uuid);
    }

    public SubscriptionRequiredError(
            final String s, final Announcement announcement, final String frontendError, final String uuid) {
        super(s, announcement,frontendError, uuid);
    }
}
