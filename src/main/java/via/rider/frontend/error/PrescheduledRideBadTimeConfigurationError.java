/*
 * TException subtype that adds nothing beyond its type; each of its four constructors passes the
 * message, frontend error, uuid and optional Announcement unchanged to TException, so only a catch
 * on this type tells it apart.
 */
package via.rider.frontend.error;

import via.rider.frontend.entity.ride.Announcement;

public class PrescheduledRideBadTimeConfigurationError extends TException {

    public PrescheduledRideBadTimeConfigurationError(String s) {
        super(s);
    }

    public PrescheduledRideBadTimeConfigurationError(String s, String frontendError) {
        super(s, frontendError);
    }

    public PrescheduledRideBadTimeConfigurationError(String s, String frontendError, String uuid) {
        super(s,frontendError, uuid);
    }

    public PrescheduledRideBadTimeConfigurationError(
            String s, Announcement announcement, String frontendError, String uuid) {
        super(s, announcement,frontendError, uuid);
    }
}
