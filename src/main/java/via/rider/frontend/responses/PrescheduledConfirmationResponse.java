/*
 * Response describing the confirmation of a prescheduled recurring series: the series info, its
 * list of rides, three text fields, a confirmation type, and start and end bounds for pickup and
 * dropoff. Each value comes from its snake_case key through the annotated constructor and goes
 * back out under the same key through its getter. A key rename therefore has to be made on both
 * the constructor parameter and the getter. Nothing is validated or derived, and every field is
 * stored exactly as received.
 */
package via.rider.frontend.responses;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

import via.rider.frontend.entity.ride.ConfirmationType;
import via.rider.frontend.prescheduled.PrescheduledRide;
import via.rider.frontend.prescheduled.RecurringSeriesInfo;

public class PrescheduledConfirmationResponse extends BaseResponse {

    private RecurringSeriesInfo mPrescheduledRecurringSeries;
    /**
     * This is declared as ArrayList, so Jackson builds an ArrayList for the
     * "prescheduled_recurring_series_rides" array. The getter returns this same list, not a copy,
     * so edits made through it show up in later serialization.
     */
    private ArrayList<PrescheduledRide> mPrescheduledRecurringSeriesRides;
    private String mTitle;
    private String mResponseButtonText;
    private String mResponseMessage;
    private ConfirmationType mConfirmationType;
    /**
     * The four timestamp bounds are boxed Long values, so any that are missing from the JSON stay
     * null. Unboxing one without checking for null would throw a NullPointerException.
     */
    private Long mPickupStartTimestamp;
    private Long mPickupEndTimestamp;
    private Long mDropoffStartTimestamp;
    private Long mDropoffEndTimestamp;

    /**
     * Parameters bind by key name, so the JSON may list these eleven keys in any order. An absent
     * key gives null for the matching parameter, because every parameter here is a reference type.
     */
    @JsonCreator
    public PrescheduledConfirmationResponse(@JsonProperty("uuid") String uuid,
                                            @JsonProperty("prescheduled_recurring_series") RecurringSeriesInfo PrescheduledRecurringSeries,
                                            @JsonProperty("prescheduled_recurring_series_rides") ArrayList<PrescheduledRide> prescheduledRecurringSeriesRides,
                                            @JsonProperty("title") String title,
                                            @JsonProperty("response_button_text") String responseButtonText,
                                            @JsonProperty("response_message") String responseMessage,
                                            @JsonProperty("confirmation_type") ConfirmationType confirmationType,
                                            @JsonProperty("pickup_start_timestamp") Long pickupStartTimestamp,
                                            @JsonProperty("pickup_end_timestamp") Long pickupEndTimestamp,
                                            @JsonProperty("dropoff_start_timestamp") Long dropoffStartTimestamp,
                                            @JsonProperty("dropoff_end_timestamp") Long dropoffEndTimestamp) {
        super(uuid);
        this.mPrescheduledRecurringSeries = PrescheduledRecurringSeries;
        this.mPrescheduledRecurringSeriesRides = prescheduledRecurringSeriesRides;
        this.mTitle = title;
        this.mResponseButtonText = responseButtonText;
        this.mResponseMessage = responseMessage;
        this.mConfirmationType = confirmationType;
        this.mPickupStartTimestamp = pickupStartTimestamp;
        this.mPickupEndTimestamp = pickupEndTimestamp;
        this.mDropoffStartTimestamp = dropoffStartTimestamp;
        this.mDropoffEndTimestamp = dropoffEndTimestamp;
    }

    @JsonProperty("confirmation_type")
    public ConfirmationType getConfirmationType() {
        return mConfirmationType;
    }

    @JsonProperty("dropoff_end_timestamp")
    public Long getDropoffEndTimestamp() {
        return mDropoffEndTimestamp;
    }

    @JsonProperty("dropoff_start_timestamp")
    public Long getDropoffStartTimestamp() {
        return mDropoffStartTimestamp;
    }

    @JsonProperty("pickup_end_timestamp")
    public Long getPickupEndTimestamp() {
        return mPickupEndTimestamp;
    }

    @JsonProperty("pickup_start_timestamp")
    public Long getPickupStartTimestamp() {
        return mPickupStartTimestamp;
    }

    @JsonProperty("prescheduled_recurring_series")
    public RecurringSeriesInfo getPrescheduledRecurringSeries() {
        return mPrescheduledRecurringSeries;
    }

    @JsonProperty("prescheduled_recurring_series_rides")
    public ArrayList<PrescheduledRide> getPrescheduledRecurringSeriesRides() {
        return mPrescheduledRecurringSeriesRides;
    }

    @JsonProperty("response_button_text")
    public String getResponseButtonText() {
        return mResponseButtonText;
    }

    @JsonProperty("response_message")
    public String getResponseMessage() {
        return mResponseMessage;
    }

    @JsonProperty("title")
    public String getTitle() {
        return mTitle;
    }
}
