/*
 * Serializable TException subtype that adds no state of its own; each of its four constructors
 * forwards its arguments unchanged to the TException constructor with the same parameters, so
 * callers tell this case apart only by catching the type itself.
 */
package via.rider.frontend.error;

import java.io.Serializable;

import via.rider.frontend.entity.ride.Announcement;

public class CannotEditWavStatusError extends TException implements Serializable {

    public CannotEditWavStatusError(final String s) {
        super(s);
    }

    public CannotEditWavStatusError(final String s, final String frontendError) {
        super(s, frontendError);
    }

    public CannotEditWavStatusError(final String s, final String frontendError, final String uuid) {
        super(s,frontendError, uuid);
    }

    public CannotEditWavStatusError(
            final String s, final Announcement announcement, final String frontendError, final String uuid) {
        super(s, announcement,frontendError, uuid);
    }
}
