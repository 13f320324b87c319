/*
 * Carries the rider's email, phone, phone details and two optional flags, read through the
 * constructor and written through the annotated getters under the same snake_case keys. Only the
 * mailing-list flag can change after construction, and its null state doubles as the feature
 * switch read by isMailingListSubscriptionFeatureEnabled.
 */
package via.rider.frontend.entity.profile;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The rider's contact details as sent to and read from the server.
 */
public class RiderAccountRequest implements Serializable {

    private String email;
    private String phone;
    private PhoneNumberInfo phoneDetails;
    /**
     * Three states: null means the feature is off, false means on but not subscribed, true means
     * subscribed.
     */
    private Boolean subscribedToMailingList;
    private Boolean overrideSuspiciousEmail;

    @JsonCreator
    public RiderAccountRequest(@JsonProperty("email") String email,
                               @JsonProperty("phone") String phone,
                               @JsonProperty("phone_details") PhoneNumberInfo phoneDetails,
                               @JsonProperty("subscribe_to_mailing_list") Boolean subscribedToMailingList,
                               @JsonProperty("override_suspicious_email") Boolean overrideSuspiciousEmail) {
        this.email = email;
        this.phone = phone;
        this.phoneDetails = phoneDetails;
        this.subscribedToMailingList = subscribedToMailingList;
        this.overrideSuspiciousEmail = overrideSuspiciousEmail;
    }

    @JsonProperty("email")
    public String getEmail() {
        return email;
    }

    @JsonProperty("phone")
    public String getPhone() {
        return phone;
    }

    @JsonProperty("phone_details")
    public PhoneNumberInfo getPhoneDetails() {
        return phoneDetails;
    }

    @JsonProperty("subscribe_to_mailing_list")
    public Boolean isSubscribedToMailingList() {
        return subscribedToMailingList;
    }

    @JsonProperty("override_suspicious_email")
    public Boolean getOverrideSuspiciousEmail() {
        return overrideSuspiciousEmail;
    }

    /**
     * Passing null here makes isMailingListSubscriptionFeatureEnabled report false; pass
     * Boolean.FALSE to record an unsubscribed rider while keeping the feature on.
     */
    public void setSubscribedToMailingList(Boolean subscribedToMailingList) {
        this.subscribedToMailingList = subscribedToMailingList;
    }

    /**
     * The server sends the mailing-list choice only where the feature is on.
     */
    @JsonIgnore
    public boolean isMailingListSubscriptionFeatureEnabled() {
        // True even when the value is false, since only presence matters.
        return subscribedToMailingList != null;
    }
}
