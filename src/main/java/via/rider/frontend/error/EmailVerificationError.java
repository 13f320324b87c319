/*
 * Serializable TException subtype that adds no fields or behaviour; each of its four constructors
 * forwards the message, frontend error, uuid and optional Announcement unchanged to the matching
 * TException constructor, letting callers catch this failure on its own.
 */
package via.rider.frontend.error;

import java.io.Serializable;

import via.rider.frontend.entity.ride.Announcement;

public class EmailVerificationError extends TException implements Serializable {

    public EmailVerificationError(final String s) {
        super(s);
    }

    public EmailVerificationError(final String s, final String frontendError) {
        super(s, frontendError);
    }

    public EmailVerificationError(final String s, final String frontendError, final String uuid) {
        super(s,frontendError, uuid);
    }

    public EmailVerificationError(
            final String s, final Announcement announcement, final String frontendError, final String uuid) {
        super(s, announcement,frontendError, uuid);
    }
}
