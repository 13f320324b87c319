/*
 * JSON model pairing a recurring series id with the series' booking details and its number of
 * rides. The details reuse PrescheduledRideDetails, the same type that describes a single booking,
 * so isSingleRide can be asked of a series too.
 */
package via.rider.frontend.prescheduled;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class RecurringSeriesInfo implements Serializable {

    private Long mId;
    private PrescheduledRideDetails mPrescheduledRecurringSeriesDetails;
    /**
     * Boxed, so it stays null when rides_number is missing.
     */
    private Integer mRidesNumber;

    @JsonCreator
    public RecurringSeriesInfo(
            @JsonProperty("id") Long id,
            @JsonProperty("prescheduled_recurring_series_details") PrescheduledRideDetails prescheduledRecurringSeriesDetails,
            @JsonProperty("rides_number") Integer ridesNumber) {
        mId = id;
        mPrescheduledRecurringSeriesDetails = prescheduledRecurringSeriesDetails;
        mRidesNumber = ridesNumber;
    }

    @JsonProperty("id")
    public Long getId() {
        return mId;
    }

    @JsonProperty("prescheduled_recurring_series_details")
    public PrescheduledRideDetails getPrescheduledRecurringSeriesDetails() {
        return mPrescheduledRecurringSeriesDetails;
    }

    @JsonProperty("rides_number")
    public Integer getRidesNumber() {
        return mRidesNumber;
    }
}
