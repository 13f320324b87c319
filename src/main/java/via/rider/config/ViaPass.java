/*
 * Holds two flags from the via_pass section, set by the annotated constructor and returned
 * unchanged. The two are independent, so either can be true on its own.
 */
package via.rider.config;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class ViaPass implements Serializable {

    private final boolean switchToRideCreditEnabled;
    private final boolean showAutorenew;

    @JsonCreator
    public ViaPass(@JsonProperty("switch_to_ride_credit_enabled") boolean switchToRideCreditEnabled,
                   @JsonProperty("show_autorenew") boolean showAutorenew) {
        this.switchToRideCreditEnabled = switchToRideCreditEnabled;
        this.showAutorenew = showAutorenew;
    }

    /**
     * The accessors are named differently, with an is-prefix here and a show-prefix below, but
     * JsonProperty ties each to its key, so Jackson does not rely on the method name.
     */
    @JsonProperty("switch_to_ride_credit_enabled")
    public boolean isSwitchToRideCreditEnabled() {
        return switchToRideCreditEnabled;
    }

    @JsonProperty("show_autorenew")
    public boolean showAutorenew() {
        return showAutorenew;
    }
}
