/*
 * JSON model of a time window given by an opening timeslot timestamp and an optional closing one.
 * Both are kept as boxed Longs so that absent values stay null.
 */
package via.rider.frontend.prescheduled;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class TimeSlotWindow implements Serializable {
    private Long mOpeningTimeSlotsTs;

    /**
     * The annotation is on both the field and the getter, so a null closing timestamp is omitted
     * from output. The opening timestamp has no such rule and is written even when null.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("closing_timeslot_ts")
    private Long mClosingTimeSlotsTs;

    @JsonCreator
    public TimeSlotWindow(
            @JsonProperty("opening_timeslot_ts") Long openingTimeSlotsTs,
            @JsonProperty("closing_timeslot_ts") Long closingTimeSlotsTs) {
        mOpeningTimeSlotsTs = openingTimeSlotsTs;
        mClosingTimeSlotsTs = closingTimeSlotsTs;
    }

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("closing_timeslot_ts")
    public Long getClosingTimeSlotsTs() {
        return mClosingTimeSlotsTs;
    }

    @JsonProperty("opening_timeslot_ts")
    public Long getOpeningTimeSlotsTs() {
        return mOpeningTimeSlotsTs;
    }
}
