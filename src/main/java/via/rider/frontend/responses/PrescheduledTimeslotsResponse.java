/*
 * Response offering time slots for prescheduling: a list of slot opening timestamps, a single slot
 * duration in seconds, the recurring series options, four optional selector texts and a timeslot
 * format type. The constructor takes every value by key name, and the getters return them as
 * stored. The four selector texts and the format type carry NON_NULL on both the field and the
 * getter, so they are left out of written JSON when null. The slot list, the duration and the
 * series options are written even when they are null.
 */
package via.rider.frontend.responses;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import via.rider.frontend.prescheduled.PlusOneType;
import via.rider.frontend.prescheduled.RecurringSeriesOption;

public class PrescheduledTimeslotsResponse extends BaseResponse {

    /**
     * Holds the opening timestamps only, and nothing in this class pairs them with the duration or
     * checks their order.
     */
    private List<Long> mTimeslotOpeningTs;
    /**
     * This is boxed, so an absent "timeslot_duration_sec" key leaves it null rather than 0.
     */
    private Long mTimeslotDurationSec;
    /**
     * Bound to "prescheduled_recurring_series_types", although its getter is named getSeriesTypes,
     * so the Java name differs from the JSON key.
     */
    private List<RecurringSeriesOption> mPreScheduledRecurringSeriesTypes;

    /**
     * The annotations on the field repeat those on its getter, and both must keep the same key. If
     * the keys differed, Jackson would treat the field and the getter as two separate JSON
     * properties.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("prescheduled_selector_header")
    private String mPrescheduledSelectorHeader;

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("prescheduled_selector_call_to_action")
    private String mPrescheduledSelectorCallToAction;

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("prescheduled_selector_sub_header")
    private String mPrescheduledSelectorSubHeader;

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("prescheduled_selection_button_text")
    private String mPrescheduledSelectionButtonText;

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("timeslot_format_type")
    private PlusOneType mTimeslotFormatType;

    /**
     * Jackson matches the nine keys to these parameters by name. Keys the JSON leaves out come in
     * as null, and the NON_NULL properties then drop them again when the object is written.
     */
    @JsonCreator
    public PrescheduledTimeslotsResponse(@JsonProperty("uuid") String uuid,
                                         @JsonProperty("timeslot_opening_ts") List<Long> timeslotOpeningTs,
                                         @JsonProperty("timeslot_duration_sec") Long timeslotDuration,
                                         @JsonProperty("prescheduled_recurring_series_types") List<RecurringSeriesOption> preScheduledRecurringSeriesTypes,
                                         @JsonProperty("prescheduled_selector_header") String prescheduledSelectorHeader,
                                         @JsonProperty("prescheduled_selector_call_to_action") String prescheduledSelectorCallToAction,
                                         @JsonProperty("prescheduled_selector_sub_header") String prescheduledSelectorSubHeader,
                                         @JsonProperty("prescheduled_selection_button_text") String prescheduledSelectionButtonText,
                                         @JsonProperty("timeslot_format_type") PlusOneType timeslotFormatType) {

        super(uuid);
        this.mTimeslotOpeningTs = timeslotOpeningTs;
        this.mTimeslotDurationSec = timeslotDuration;
        this.mPreScheduledRecurringSeriesTypes = preScheduledRecurringSeriesTypes;
        this.mPrescheduledSelectorHeader = prescheduledSelectorHeader;
        this.mPrescheduledSelectorCallToAction = prescheduledSelectorCallToAction;
        this.mPrescheduledSelectorSubHeader = prescheduledSelectorSubHeader;
        this.mPrescheduledSelectionButtonText = prescheduledSelectionButtonText;
        this.mTimeslotFormatType = timeslotFormatType;
    }

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("prescheduled_selection_button_text")
    public String getPrescheduledSelectionButtonText() {
        return mPrescheduledSelectionButtonText;
    }

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("prescheduled_selector_call_to_action")
    public String getPrescheduledSelectorCallToAction() {
        return mPrescheduledSelectorCallToAction;
    }

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("prescheduled_selector_header")
    public String getPrescheduledSelectorHeader() {
        return mPrescheduledSelectorHeader;
    }

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("prescheduled_selector_sub_header")
    public String getPrescheduledSelectorSubHeader() {
        return mPrescheduledSelectorSubHeader;
    }

    /**
     * Returns the list reference held by this object, so a caller that edits it changes what this
     * response later serializes.
     */
    @JsonProperty("prescheduled_recurring_series_types")
    public List<RecurringSeriesOption> getSeriesTypes() {
        return mPreScheduledRecurringSeriesTypes;
    }

    @JsonProperty("timeslot_duration_sec")
    public Long getTimeslotDurationSec() {
        return mTimeslotDurationSec;
    }

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("timeslot_format_type")
    public PlusOneType getTimeslotFormatType() {
        return mTimeslotFormatType;
    }

    @JsonProperty("timeslot_opening_ts")
    public List<Long> getTimeslotOpeningTs() {
        return mTimeslotOpeningTs;
    }
}
