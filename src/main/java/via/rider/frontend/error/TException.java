/*
 * APIError subtype that the other error types in this package extend; its four constructors
 * forward to APIError, and none of them takes a Throwable, so no subtype can carry a cause.
 */
package via.rider.frontend.error;

import via.rider.frontend.entity.ride.Announcement;

public class TException extends APIError {
    public TException(String s) {
        super(s);
    }

    public TException(String s, String frontendError) {
        super(s, frontendError);
    }

    public TException(String s, String frontendError, String uuid) {
        super(s,frontendError, uuid);
    }

    public TException(
            String s, Announcement announcement, String frontendError, String uuid) {
        super(s, announcement,frontendError, uuid);
    }

}
