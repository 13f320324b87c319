/*
 * Holds sharing settings from the server: a nested "config_strings" object plus lists of referral
 * sharing options, in-ride sharing options and follow-us options. Jackson builds the outer object
 * and the nested ConfigStrings through their annotated constructors. The three string getters do
 * not expose ConfigStrings itself; they read single values from it: disclaimer text, share message
 * and referral code. The list getters are marked nullable because the constructor stores whatever
 * the reply contains.
 */
package via.rider.frontend.responses;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import via.rider.frontend.entity.sharing.FollowUsOption;
import via.rider.frontend.entity.sharing.SharingOption;

public class SharingResponse extends BaseResponse {
    /**
     * Keys are declared on the fields as well as the constructor parameters, so serialization
     * writes the same names that deserialization reads.
     */
    @JsonProperty("config_strings")
    private final ConfigStrings configStrings;
    @JsonProperty("sharing_referrals_options")
    private List<SharingOption> referralSharingOptions;
    @JsonProperty("sharing_in_ride_options")
    private List<SharingOption> inRideSharingOptions;
    @JsonProperty("follow_us_options")
    private List<FollowUsOption> followUsOptions;

    @JsonCreator
    public SharingResponse(@JsonProperty("uuid") String uuid, @JsonProperty("config_strings") ConfigStrings configStrings,
                           @JsonProperty("sharing_referrals_options") List<SharingOption> referralSharingOptions,
                           @JsonProperty("sharing_in_ride_options") List<SharingOption> inRideSharingOptions,
                           @JsonProperty("follow_us_options") List<FollowUsOption> followUsOptions) {
        super(uuid);
        this.configStrings = configStrings;
        this.referralSharingOptions = referralSharingOptions;
        this.inRideSharingOptions = inRideSharingOptions;
        this.followUsOptions = followUsOptions;
    }

    /**
     * This and the other two string getters dereference configStrings. A reply without
     * "config_strings" leaves it null, and each call then throws NullPointerException.
     */
    public String getDisclaimerText() {
        return configStrings.disclaimerText;
    }

    @Nullable
    @JsonProperty("follow_us_options")
    public List<FollowUsOption> getFollowUsOptions() {
        return followUsOptions;
    }

    @Nullable
    @JsonProperty("sharing_in_ride_options")
    public List<SharingOption> getInRideSharingOptions() {
        return inRideSharingOptions;
    }

    /**
     * Returns the nested "referral_code" value even though the method is named for a promo code.
     */
    public String getPromoCode() {
        return configStrings.referralCode;
    }

    @Nullable
    @JsonProperty("sharing_referrals_options")
    public List<SharingOption> getReferralSharingOptions() {
        return referralSharingOptions;
    }

    public String getShareMessage() {
        return configStrings.shareMessage;
    }

    /**
     * A package-private nested type built by Jackson from the "config_strings" object. Its three
     * strings are final and can be read only through the outer class's getters.
     */
    static class ConfigStrings {
        @JsonProperty("disclaimer_text")
        private final String disclaimerText;
        @JsonProperty("share_message")
        private final String shareMessage;
        @JsonProperty("referral_code")
        private final String referralCode;

        @JsonCreator
        ConfigStrings(@JsonProperty("disclaimer_text") String disclaimerText,
                      @JsonProperty("share_message") String shareMessage,
                      @JsonProperty("referral_code") String referralCode) {
            this.disclaimerText = disclaimerText;
            this.shareMessage = shareMessage;
            this.referralCode = referralCode;
        }
    }
}
