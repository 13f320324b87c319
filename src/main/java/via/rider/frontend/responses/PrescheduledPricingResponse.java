/*
 * Response with pricing for a prescheduled recurring series: a list of series info, a list of
 * rides, a pricing message and a time format message. Values arrive through the annotated
 * constructor by key name and are returned unchanged by the getters, and nothing is computed here.
 */
package via.rider.frontend.responses;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import via.rider.frontend.prescheduled.PrescheduledRide;
import via.rider.frontend.prescheduled.RecurringSeriesInfo;

public class PrescheduledPricingResponse extends BaseResponse {

    /**
     * Unlike the confirmation response, the series arrives here as a list. Both collections are
     * typed as List, so Jackson picks the concrete list class, and either one is null when its key
     * is absent.
     */
    private List<RecurringSeriesInfo> mPrescheduledRecurringSeries;
    private List<PrescheduledRide> mPrescheduledRecurringSeriesRides;
    private String mPricingMessage;
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("time_format_message")
    private String mTimeFormatMessage;


    /**
     * Each parameter may be null, because Jackson passes null for any of these keys that the JSON
     * leaves out.
     */
    @JsonCreator
    public PrescheduledPricingResponse(@JsonProperty("uuid") String uuid,
                                       @JsonProperty("prescheduled_recurring_series") List<RecurringSeriesInfo> prescheduledRecurringSeries,
                                       @JsonProperty("prescheduled_recurring_series_rides") List<PrescheduledRide> prescheduledRecurringSeriesRides,
                                       @JsonProperty("pricing_message") String pricingMessage,
                                       @JsonProperty("time_format_message") String timeFormatMessage) {
        super(uuid);
        this.mPrescheduledRecurringSeries = prescheduledRecurringSeries;
        this.mPrescheduledRecurringSeriesRides = prescheduledRecurringSeriesRides;
        this.mPricingMessage = pricingMessage;
        this.mTimeFormatMessage = timeFormatMessage;
    }

    @JsonProperty("prescheduled_recurring_series")
    public List<RecurringSeriesInfo> getPrescheduledRecurringSeries() {
        return mPrescheduledRecurringSeries;
    }

    @JsonProperty("prescheduled_recurring_series_rides")
    public List<PrescheduledRide> getPrescheduledRecurringSeriesRides() {
        return mPrescheduledRecurringSeriesRides;
    }

    @JsonProperty("pricing_message")
    public String getPricingMessage() {
        return mPricingMessage;
    }

    public String getTimeFormatMessage() {
        return mTimeFormatMessage;
    }
}
