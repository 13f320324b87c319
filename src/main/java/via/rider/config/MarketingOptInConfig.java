/*
 * Holds the settings for the marketing checkbox, read from JSON through the annotated constructor.
 * The show flag and the admin-signup flag are primitive and default to false when absent. The
 * checked state and the opt-out mode are boxed Booleans that stay null when their keys are
 * missing, so callers can tell an unset value from false.
 */
package via.rider.config;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class MarketingOptInConfig implements Serializable {

    private final boolean shouldShowMarketingOptIn;
    private final Boolean defaultStateMarketingOptIn;
    private final Boolean mIsOptOutCheckbox;
    private final boolean mIsAdminSignup;

    @JsonCreator
    public MarketingOptInConfig(@JsonProperty("should_show_marketing_checkbox") boolean shouldShowMarketingOptIn,
                                @JsonProperty("is_marketing_checkbox_checked") Boolean defaultStateMarketingOptIn,
                                @JsonProperty("is_marketing_checkbox_opt_out") Boolean isOptOutCheckBox,
                                @JsonProperty("is_admin_signup") boolean isAdminSignup) {
        this.shouldShowMarketingOptIn = shouldShowMarketingOptIn;
        this.defaultStateMarketingOptIn = defaultStateMarketingOptIn;
        mIsOptOutCheckbox = isOptOutCheckBox;
        mIsAdminSignup = isAdminSignup;
    }

    /**
     * May return null, and unboxing null straight into a boolean throws NullPointerException, so
     * check for null or supply a default first.
     */
    @JsonProperty("is_marketing_checkbox_checked")
    public Boolean defaultStateMarketingOptIn() {
        return defaultStateMarketingOptIn;
    }

    @JsonProperty("is_admin_signup")
    public boolean isAdminSignup() {
        return mIsAdminSignup;
    }

    /**
     * Also nullable, with the same rule as the checked state.
     */
    @JsonProperty("is_marketing_checkbox_opt_out")
    public Boolean isMarketingOptOut() {
        return mIsOptOutCheckbox;
    }

    @JsonProperty("should_show_marketing_checkbox")
    public boolean shouldShowMarketingOptIn() {
        return shouldShowMarketingOptIn;
    }
}
