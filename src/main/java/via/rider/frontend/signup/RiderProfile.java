/*
 * Describes a rider's name, contact details and an optional external login link, read from and
 * written to JSON under snake_case keys. The constructor binds each key to its field and each
 * getter writes the value back under the same key. All six fields are set once in the constructor
 * and never changed; any of them may be null, and null ones are dropped from written JSON by the
 * NON_NULL rule on every field and getter.
 */
package via.rider.frontend.signup;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.profile.ExternalAccountLink;

public class RiderProfile {

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("first_name")
    private String mFirstName;

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("last_name")
    private String mLastName;

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("email")
    private String mEmail;

    /**
     * Phone number and country code are separate strings; nothing here joins or validates them.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("phone_number")
    private String mPhoneNumber;

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("country_code")
    private String mCountryCode;

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("external_login_details")
    private ExternalAccountLink mExternalLoginDetails;

    /**
     * Arguments are stored exactly as given, with no trimming or checks, so an empty string stays
     * empty and is still written, since NON_NULL excludes only null.
     */
    @JsonCreator
    public RiderProfile(@JsonProperty("first_name")
                                String mFirstName,
                        @JsonProperty("last_name")
                                String mLastName,
                        @JsonProperty("email")
                                String mEmail,
                        @JsonProperty("phone_number")
                                String mPhoneNumber,
                        @JsonProperty("country_code")
                                String mCountryCode,
                        @JsonProperty("external_login_details")
                                ExternalAccountLink mExternalLoginDetails) {
        this.mFirstName = mFirstName;
        this.mLastName = mLastName;
        this.mEmail = mEmail;
        this.mPhoneNumber = mPhoneNumber;
        this.mCountryCode = mCountryCode;
        this.mExternalLoginDetails = mExternalLoginDetails;
    }

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("country_code")
    @Nullable
    public String getCountryCode() {
        return mCountryCode;
    }

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("email")
    @Nullable
    public String getEmail() {
        return mEmail;
    }

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("external_login_details")
    @Nullable
    public ExternalAccountLink getExternalLoginDetails() {
        // Returns whatever the external_login_details key carried, or null if it was absent.
        return mExternalLoginDetails;
    }

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("first_name")
    @Nullable
    public String getFirstName() {
        return mFirstName;
    }

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("last_name")
    @Nullable
    public String getLastName() {
        return mLastName;
    }

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("phone_number")
    @Nullable
    public String getPhoneNumber() {
        return mPhoneNumber;
    }
}
