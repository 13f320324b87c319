/*
 * Unlike the plain error types, this error is read straight from the JSON error body through its
 * Jackson creator, which maps the keys message, announcement, error, uuid and contact_us. The
 * first four go to TException's four-argument constructor. contactUs is kept here and returned by
 * getContactUs.
 */
package via.rider.frontend.error;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.email.EmailMessage;
import via.rider.frontend.entity.ride.Announcement;

/**
 * Phone verification failed on the server side; contact_us is the support email that the rider is
 * offered (may be null).
 */
public class PhoneVerificationGeneralError extends TException {

    private final EmailMessage contactUs;

    @JsonCreator
    public PhoneVerificationGeneralError(@JsonProperty("message") String s, @JsonProperty("announcement") Announcement announcement,
                                         @JsonProperty("error") String frontendError, @JsonProperty("uuid") String uuid,
                                         @JsonProperty("contact_us") EmailMessage contactUs) {
        super(s, announcement, frontendError, uuid);
        this.contactUs = contactUs;
    }

    public EmailMessage getContactUs() {
        return contactUs;
    }
}
