/*
 * Wraps the single enabled flag of the kiosk_mode section, set by the annotated constructor and
 * returned unchanged by isEnabled.
 */
package via.rider.config;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class KioskMode implements Serializable {

    private final boolean enabled;

    @JsonCreator
    public KioskMode(@JsonProperty("enabled") boolean enabled) {
        this.enabled = enabled;
    }

    @JsonProperty("enabled")
    public boolean isEnabled() {
        return enabled;
    }
}
