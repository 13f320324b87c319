/*
 * Wraps one flag that is read and written under the key named by
 * ApiConstants.PARAM_PASSENGER_COUNT_CHANGE_ENABLED, so the JSON name changes only when that
 * constant does.
 */
package via.rider.frontend.entity.ride;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import via.rider.frontend.ApiConstants;

/**
 * Whether the rider may change the number of passengers of the booked ride.
 */
public class PassengerCountChange implements Serializable {

    /**
     * A Boolean rather than boolean, so an absent key stays null and callers must handle three
     * states.
     */
    private Boolean passengerCountChangeEnabled;

    @JsonCreator
    public PassengerCountChange(@JsonProperty(ApiConstants.PARAM_PASSENGER_COUNT_CHANGE_ENABLED) Boolean passengerCountChangeEnabled) {
        this.passengerCountChangeEnabled = passengerCountChangeEnabled;
    }

    @JsonProperty(ApiConstants.PARAM_PASSENGER_COUNT_CHANGE_ENABLED)
    public Boolean isPassengerCountChangeEnabled() {
        return passengerCountChangeEnabled;
    }
}
