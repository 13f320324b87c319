/*
 * Single-flag JSON model for whether kiosk booking is allowed.
 */
package via.rider.frontend.profile;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class KioskBookingSettings {

    private boolean allowKioskBooking;

    @JsonCreator
    public KioskBookingSettings(@JsonProperty("allow_kiosk_booking") boolean allowKioskBooking) {
        this.allowKioskBooking = allowKioskBooking;
    }

    /**
     * The annotation exposes this prefix-less accessor to Jackson. A missing key reads as false.
     */
    @JsonProperty("allow_kiosk_booking")
    public boolean allowKioskBooking() {
        return allowKioskBooking;
    }
}
