/*
 * Holds one flag from JSON about additional live-support actions, false under Jackson defaults
 * when the key is missing.
 */
package via.rider.frontend.entity.support;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class SupportFeatureToggles implements Serializable {

    private boolean showAdditionalSupportOptions;

    @JsonCreator
    public SupportFeatureToggles(@JsonProperty("show_additional_actions_in_live_support") boolean showAdditionalSupportOptions) {
        this.showAdditionalSupportOptions = showAdditionalSupportOptions;
    }

    /**
     * Lacking a get or is prefix, this method is exposed as a JSON property only by the
     * annotation.
     */
    @JsonProperty("show_additional_actions_in_live_support")
    public boolean showAdditionalSupportOptions() {
        return showAdditionalSupportOptions;
    }
}
