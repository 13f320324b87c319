package via.rider.config;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A missing "enabled" key means kiosk mode is off, since the primitive defaults to false.
 */
public class KioskMode {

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
