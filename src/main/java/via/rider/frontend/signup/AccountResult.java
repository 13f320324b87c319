/*
 * Holds an account response as up to three optional parts: a new rider profile, a wrapper around
 * an existing rider's session, and an announcement. Jackson builds it through the constructor, and
 * on output any part that is null is left out because of the NON_NULL rule on each field and
 * getter.
 */
package via.rider.frontend.signup;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import via.rider.frontend.entity.ride.Announcement;

public class AccountResult implements Serializable {

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("new_rider_account")
    private RiderProfile mNewRiderAccount;

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("existing_rider")
    private WhosAsking mExistingRiderAccount;

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("announcement")
    private Announcement mErrorMessage;

    /**
     * Jackson passes null for any key absent from the input, and the constructor stores the
     * arguments as given without checking how many are set, so callers should test each getter for
     * null.
     */
    @JsonCreator
    public AccountResult(@JsonProperty("new_rider_account")
                                 RiderProfile mNewRiderAccount,
                         @JsonProperty("existing_rider")
                                 WhosAsking mExistingRiderAccount,
                         @JsonProperty("error_message")
                                 Announcement mErrorMessage) {
        this.mNewRiderAccount = mNewRiderAccount;
        this.mExistingRiderAccount = mExistingRiderAccount;
        this.mErrorMessage = mErrorMessage;
    }

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("error_message")
    public Announcement getErrorMessage() {
        return mErrorMessage;
    }

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("existing_rider")
    public WhosAsking getExistingRiderAccount() {
        // Returns the wrapper, not the session itself; the session is reached through
        // WhosAsking.getWhosAsking.
        return mExistingRiderAccount;
    }

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("new_rider_account")
    public RiderProfile getNewRiderAccount() {
        return mNewRiderAccount;
    }
}
