/*
 * Read directly from the JSON error body: message, announcement, error and uuid go to TException's
 * four-argument constructor, and illegal_phone stays in this class.
 */
package via.rider.frontend.error;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.entity.ride.Announcement;

/**
 * Phone verification failed because of what the rider entered; illegal_phone (null when absent)
 * tells that the number itself can't be verified.
 */
public class PhoneVerificationUserError extends TException {

    private final Boolean illegalPhone;

    @JsonCreator
    public PhoneVerificationUserError(@JsonProperty("message") String s, @JsonProperty("announcement") Announcement announcement,
                                      @JsonProperty("error") String frontendError, @JsonProperty("uuid") String uuid,
                                      @JsonProperty("illegal_phone") Boolean illegalPhone) {
        super(s, announcement, frontendError, uuid);
        this.illegalPhone = illegalPhone;
    }

    /**
     * Returns the boxed value, so a caller that unboxes it must handle null;
     * Boolean.TRUE.equals(isIllegalPhone()) reads an absent flag as false.
     */
    public Boolean isIllegalPhone() {
        return illegalPhone;
    }
}
