/*
 * Parses a set of on/off switches from JSON through the annotated constructor and exposes each one
 * through a getter tagged with the same key, so serializing restores the original names. All four
 * are primitive booleans, so under Jackson's defaults a key absent from the input comes through as
 * false, and callers cannot tell an absent key from an explicit false.
 */
package via.rider.config;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class FeatureFlags implements Serializable {

    private final boolean switchToViaPassEnabled;
    private boolean showReferFriendsInToolbar;
    private boolean mShowEmptyRideCreditOptionsPlaceholder;
    private boolean mShowRideCreditComingSoonText;

    @JsonCreator
    public FeatureFlags(@JsonProperty("switch_to_via_pass_enabled") boolean switchToViaPassEnabled,
                        @JsonProperty("show_refer_friends_in_toolbar") boolean showReferFriendsInToolbar,
                        @JsonProperty("enable_empty_ride_credit_options_placeholder") boolean showEmptyRideCreditOptionsPlaceholder,
                        @JsonProperty("show_ride_credit_coming_soon_text") boolean showRideCreditComingSoonText) {
        this.switchToViaPassEnabled = switchToViaPassEnabled;
        this.showReferFriendsInToolbar = showReferFriendsInToolbar;
        this.mShowEmptyRideCreditOptionsPlaceholder = showEmptyRideCreditOptionsPlaceholder;
        mShowRideCreditComingSoonText = showRideCreditComingSoonText;
    }

    @JsonProperty("switch_to_via_pass_enabled")
    public boolean isSwitchToViaPassEnabled() {
        return switchToViaPassEnabled;
    }

    /**
     * The JSON key says enable while the getter says show, but both refer to the same field, so
     * renaming either side must keep the key string unchanged.
     */
    @JsonProperty("enable_empty_ride_credit_options_placeholder")
    public boolean showEmptyRideCreditOptionsPlaceholder() {
        return mShowEmptyRideCreditOptionsPlaceholder;
    }

    @JsonProperty("show_refer_friends_in_toolbar")
    public boolean showReferFriendsInToolbar() {
        return showReferFriendsInToolbar;
    }

    @JsonProperty("show_ride_credit_coming_soon_text")
    public boolean showRideCreditComingSoonText() {
        return mShowRideCreditComingSoonText;
    }
}
