/*
 * Read-only JSON model of one scheduled ride: its own id, the id of the recurring series it
 * belongs to, and its time slot window. Equality and hashing use only the ids, so duplicate rides
 * collapse in sets and maps.
 */
package via.rider.frontend.prescheduled;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class PrescheduledRide implements Serializable {

    /**
     * Holds a TimeSlotWindow, even though its JSON key says ride details.
     */
    private TimeSlotWindow mPrescheduledRecurringSeriesRideDetails;
    private Long mId;
    private Long mSeriesId;

    @JsonCreator
    public PrescheduledRide(
            @JsonProperty("id") Long id,
            @JsonProperty("prescheduled_recurring_series_ride_details") TimeSlotWindow prescheduledRideDetails,
            @JsonProperty("prescheduled_recurring_series_id") Long seriesId) {
        mId = id;
        mPrescheduledRecurringSeriesRideDetails = prescheduledRideDetails;
        mSeriesId = seriesId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof PrescheduledRide))
            return false;
        PrescheduledRide other = (PrescheduledRide) o;
        // Both rides must carry non-null ids, since equals is invoked on them directly. The time
        // window plays no part in the comparison.
        return other.getId().equals(this.getId()) && other.getSeriesId().equals(this.getSeriesId());
    }

    @JsonProperty("id")
    public Long getId() {
        return mId;
    }

    @JsonProperty("prescheduled_recurring_series_ride_details")
    public TimeSlotWindow getPrescheduledRecurringSeriesRideDetails() {
        return mPrescheduledRecurringSeriesRideDetails;
    }

    @JsonProperty("prescheduled_recurring_series_id")
    public Long getSeriesId() {
        return mSeriesId;
    }

    @Override
    public int hashCode() {
        // Uses only the id, so rides that are equal under equals always hash alike. For example,
        // an id of 5 hashes to 5.
        return mId.intValue();
    }
}
