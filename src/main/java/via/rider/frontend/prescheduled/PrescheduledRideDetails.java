/*
 * JSON model of what a booking asks for: origin and destination places, a passenger count,
 * optional plus-one passenger types, a travel reason string and the recurring series type. It is
 * built once through the Jackson creator and read through getters. isSingleRide derives from the
 * series type whether these details are the OT case.
 */
package via.rider.frontend.prescheduled;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

import via.rider.frontend.entity.location.Place;
import via.rider.frontend.profile.PassengerTypeOption;

public class PrescheduledRideDetails implements Serializable {

    private Place mOrigin;
    private Place mDestination;
    private Integer mPassengers;
    private RecurringSeriesType mRecurringSeriesType;
    private final String mTravelReasonType;

    /**
     * A null list is left out of serialized JSON instead of being written as null.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("plus_one_types")
    private final List<PassengerTypeOption> mPlusOneTypes;

    @JsonCreator
    public PrescheduledRideDetails(
            @JsonProperty("origin") Place origin,
            @JsonProperty("destination") Place destination,
            @JsonProperty("n_passengers") Integer passengers,
            @JsonProperty("recurring_series_type") RecurringSeriesType recurringSeriesType,
            @JsonProperty("plus_one_types") List<PassengerTypeOption> plusOneTypes,
            @JsonProperty("travel_reason") String travelReasonType) {
        mOrigin = origin;
        mDestination = destination;
        mPassengers = passengers;
        mRecurringSeriesType = recurringSeriesType;
        mPlusOneTypes = plusOneTypes;
        mTravelReasonType = travelReasonType;
    }

    @JsonProperty("destination")
    public Place getDestination() {
        return mDestination;
    }

    @JsonProperty("origin")
    public Place getOrigin() {
        return mOrigin;
    }

    @JsonProperty("n_passengers")
    public Integer getPassengers() {
        return mPassengers;
    }

    @JsonProperty("plus_one_types")
    public List<PassengerTypeOption> getPlusOneTypes() {
        return mPlusOneTypes;
    }

    @JsonProperty("recurring_series_type")
    public RecurringSeriesType getRecurringSeriesType() {
        return mRecurringSeriesType;
    }

    @JsonProperty("travel_reason")
    public String getTravelReasonType() {
        return mTravelReasonType;
    }

    @JsonIgnore
    public boolean isSingleRide(){
        return RecurringSeriesType.OT.equals(mRecurringSeriesType);
    }
}
