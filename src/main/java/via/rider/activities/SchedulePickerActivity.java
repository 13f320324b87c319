/*
 * Lets the rider pick a pickup time slot, optionally as a daily or weekly series with an end date,
 * or move an existing prescheduled ride to another slot. onCreate reads the intent extras, shows
 * the progress layout and requests the available timeslots; when they arrive, the picker is filled
 * and its initialization listener applies the initial selection and the series options, then hides
 * the progress. Every selection change, repeat option and end date flows through updateScheduleUi,
 * which keeps recurringType and the labels in step. A new schedule is returned as a TimeSlot
 * extra, while an edit is sent to the server and the updated rides and series are returned.
 */
package via.rider.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mparticle.MParticle;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tours.tpmr.R;
import via.rider.AppDefaults;
import via.rider.adapters.RepeatScheduleAdapter;
import via.rider.components.CustomButton;
import via.rider.components.CustomTextView;
import via.rider.components.timepicker.RideSchedulePicker;
import via.rider.components.timepicker.TimeSlot;
import via.rider.dialogs.EditRidesDialog;
import via.rider.dialogs.EndDatePickerDialog;
import via.rider.dialogs.PreScheduleConfirmationDialog;
import via.rider.dialogs.RecurrenceOptionsDialog;
import via.rider.frontend.account.AccountSession;
import via.rider.frontend.entity.location.Coordinates;
import via.rider.frontend.entity.ride.ConfirmationType;
import via.rider.frontend.prescheduled.PlusOneType;
import via.rider.frontend.prescheduled.PrescheduledRide;
import via.rider.frontend.prescheduled.RecurringSeriesInfo;
import via.rider.frontend.prescheduled.RecurringSeriesOption;
import via.rider.frontend.prescheduled.RecurringSeriesType;
import via.rider.frontend.prescheduled.TimeSlotWindow;
import via.rider.frontend.error.APIError;
import via.rider.frontend.requests.EditRecurringRideRequest;
import via.rider.frontend.requests.PrescheduledTimeslots;
import via.rider.frontend.responses.PrescheduledConfirmationResponse;
import via.rider.frontend.responses.PrescheduledTimeslotsResponse;
import via.rider.util.AnalyticsLogger;
import via.rider.util.NetworkUtils;
import via.rider.util.Optional;
import via.rider.util.RideDateUtils;
import via.rider.util.ViaLogger;

public class SchedulePickerActivity extends ToolbarBaseActivity implements View.OnClickListener, RepeatScheduleAdapter.RepeatOptionListener, EndDatePickerDialog.DateSelectionListener {
    static final ViaLogger LOG = ViaLogger.create(SchedulePickerActivity.class);

    private RideSchedulePicker schedulePicker;
    private CustomButton setTimeButton;

    private CustomTextView endingInfoText, pickupDateInfo, screenTitle, schedulerHeader, repeatButtonText, schedulerSubHeader;
    private ImageView repeatLogo, calendarIcon;
    private RelativeLayout  repeatButtonLayout, progressLayout;
    private LinearLayout repeatButton, endingInfoLayout, smsInfoBox;
    private RecurrenceOptionsDialog repeatDialog;
    private EndDatePickerDialog endingDateDialog;
    private List<RecurringSeriesOption> seriesTypes;
    private PrescheduledTimeslotsResponse timeslotResponse;
    private ScrollView scrollView;
    /**
     * Repeat type of the schedule being built. It starts as one-time (OT), is replaced from the
     * incoming schedule extra and by onOptionSelected, and is reset to OT by updateScheduleUi
     * whenever the schedule is null or one-time.
     */
    private RecurringSeriesType recurringType = RecurringSeriesType.OT;
    /**
     * Last day of a repeating series. It is taken from the incoming schedule for non-OT types,
     * otherwise defaulted to the picker's last available slot once the picker initializes, and
     * replaced by the snapped date in onDateSelected.
     */
    private Date endDate;
    /**
     * Non-null only when the screen was opened to change an existing ride. It switches the title
     * and button text, hides the repeat controls, and routes the set-time click to the edit
     * request instead of returning a schedule.
     */
    private PrescheduledRide rideToEdit;
    private RecurringSeriesInfo series;
    private RelativeLayout schedulerView;
    /**
     * Name of the repeat option picked in the dialog. It is set to none when the picker finishes
     * initializing and changes only when an option is chosen while the repeat dialog is showing.
     */
    String selectedSeriesType;


    /**
     * Destination sent with the timeslot request; null when no series to edit was passed or its
     * details are missing.
     */
    private Coordinates getDestinationLatLng(){
        if(series!=null && series.getPrescheduledRecurringSeriesDetails()!=null && series.getPrescheduledRecurringSeriesDetails().getOrigin()!=null) {
            return series.getPrescheduledRecurringSeriesDetails().getDestination().getLatLng();
        }
        return null;
    }

    /**
     * Origin sent with the timeslot request; null when no series to edit was passed or it has no
     * origin.
     */
    private Coordinates getOriginLatLng(){
        if(series!=null && series.getPrescheduledRecurringSeriesDetails()!=null && series.getPrescheduledRecurringSeriesDetails().getOrigin()!=null) {
            return series.getPrescheduledRecurringSeriesDetails().getOrigin().getLatLng();
        }
        return null;
    }
    /**
     * Picks the starting slot in priority order. A passed schedule with a positive start time
     * wins, also restoring its repeat type, and returns at once. Otherwise a positive default time
     * is selected. With neither extra present, the 1 ms entry is selected.
     */
    private void applyInitialSchedule() {
        if (schedulePicker == null) {
            return;
        }

        if (getIntent().hasExtra("via.rider.activities.SchedulePickerActivity.EXTRA_RIDE_SCHEDULE")) {
            TimeSlot timeSlot = (TimeSlot) getIntent().getSerializableExtra("via.rider.activities.SchedulePickerActivity.EXTRA_RIDE_SCHEDULE");
            if (timeSlot != null && timeSlot.getStartDate() != null
                    && timeSlot.getStartDate().getTime() > 0) {
                schedulePicker.setRecurringType(timeSlot.getCategory());
                schedulePicker.selectDate(timeSlot.getStartDate().getTime());
                return;
            }
        }

        // Also reached when a schedule extra exists but its start is missing or not positive; a
        // default time of 0 selects nothing.
        if (getIntent().hasExtra("via.rider.activities.SchedulePickerActivity.EXTRA_DEFAULT_TIME")) {
            long initialTime = getIntent().getLongExtra("via.rider.activities.SchedulePickerActivity.EXTRA_DEFAULT_TIME", 0);
            if (initialTime > 0) {
                schedulePicker.selectDate(initialTime);
            }
        }

        if (!getIntent().hasExtra("via.rider.activities.SchedulePickerActivity.EXTRA_RIDE_SCHEDULE")
                && !getIntent().hasExtra("via.rider.activities.SchedulePickerActivity.EXTRA_DEFAULT_TIME")) {
            // Selecting 1L matches the Date(1L) entry that onCreate puts at the head of the slot
            // list when no ride is being edited.
            schedulePicker.selectDate(1L);
        }
    }


    /**
     * Opens at most one repeat dialog at a time, built from the picker's current date and the
     * series options of the timeslot response; seriesTypes is only filled once the picker has
     * initialized.
     */
    private void showRepeatDialog() {
        if (repeatDialog == null || !repeatDialog.isShowing()) {
            //analytics
            AnalyticsLogger.logEventName("repeat_this_journey_click");

            repeatDialog = new RecurrenceOptionsDialog(this, this, null, schedulePicker.getDate(), seriesTypes);
            repeatDialog.show();
        }
    }

    /**
     * Follows the same single-instance rule for the end date dialog, which starts from the current
     * endDate and the picker's days.
     */
    private void showEndingDateDialog() {
        if (endingDateDialog == null || !endingDateDialog.isShowing()) {
            endingDateDialog = new EndDatePickerDialog(this, schedulePicker.getDays(), endDate, this);
            endingDateDialog.show();
        }
    }

    /**
     * Returns half a slot in milliseconds when the response formats slots by their median, and 0
     * otherwise. A 600 s slot gives 600 / 2 * 1000 = 300000 ms, and because the division is on
     * longs, a 601 s slot gives the same result.
     */
    private long getMedianOffsetMillis(PrescheduledTimeslotsResponse timeslotInfo) {
        if (PlusOneType.MEDIAN.equals(timeslotInfo.getTimeslotFormatType()) ) {
            return timeslotInfo.getTimeslotDurationSec().longValue() / 2L * 1000L;
        }

        return 0;
    }

    /**
     * Syncs the screen with the current selection: whether the repeat button is enabled, the info
     * box, the pickup text and the ending-date row. It also resets recurringType to OT for a null
     * or one-time schedule.
     */
    private void updateScheduleUi(@Nullable TimeSlot schedule) {
        // The info box is hidden and is about to become visible, so the scroll view scrolls to the
        // bottom after 400 ms to bring the box into view.
        if(smsInfoBox.getVisibility() == View.GONE && schedule != null) {
            new Handler().postDelayed(() -> scrollView.fullScroll(ScrollView.FOCUS_DOWN), 400);
        }
        boolean scheduleEnabled = schedule != null;
        repeatButton.setEnabled(scheduleEnabled);
        repeatButton.setAlpha(scheduleEnabled ? AppDefaults.MAX_FRACTION : AppDefaults.HALF_FRACTION);
        smsInfoBox.setVisibility(schedule == null ? View.GONE : View.VISIBLE);
        // A start-time selection uses the server's sub header text when one was sent; every other
        // case builds its text from the category and the dates below.
        if (schedule != null && PlusOneType.START_TIME.equals(schedule.getSelectionType())
                && timeslotResponse != null && !TextUtils.isEmpty(timeslotResponse.getPrescheduledSelectorSubHeader())) {
            pickupDateInfo.setText(timeslotResponse.getPrescheduledSelectorSubHeader());
        } else {
            if (schedule == null) {
                pickupDateInfo.setText(getString(R.string.scheduler_time_today_now, RideDateUtils.formatMonthDay(new Date())));
                repeatLogo.setImageResource(R.drawable.repeat_schedule_image_selector);
                repeatButtonText.setText(R.string.scheduler_repeat_btn_text);

            } else {
                // when the end date equals the start date, the time of the start date is shown (single ride)
                boolean singleRecurrence = schedule.getStartDate() != null
                        && (schedule.getEndDate() == null
                        || schedule.getStartDate().getTime() == schedule.getEndDate().getTime());

                // Weekly and daily series each get their own texts, and any other non-OT category
                // leaves the previous text in place. A null category takes the one-time branch.
                if(schedule.getCategory() != null && !schedule.getCategory().equals(RecurringSeriesType.OT)) {
                    if (schedule.getCategory().equals(RecurringSeriesType.W)) {
                        if (singleRecurrence) {
                            pickupDateInfo.setText(getString(R.string.scheduler_edit_ride_pickup_weekly_time_info,
                                    RideDateUtils.formatWeekdayName(schedule.getStartDate()),
                                    RideDateUtils.formatTime(schedule.getStartDate())));
                        } else {
                            pickupDateInfo.setText(getString(R.string.scheduler_weekly_ride_pickup_date_info,
                                    RideDateUtils.formatWeekdayName(schedule.getStartDate()),
                                    schedule.getSelectedDate()));
                        }
                    } else if (schedule.getCategory().equals(RecurringSeriesType.D)) {
                        if (singleRecurrence) {
                            pickupDateInfo.setText(getString(R.string.scheduler_daily_ride_pickup_daily_info,
                                    RideDateUtils.formatTime(schedule.getStartDate())));
                        } else{
                            pickupDateInfo.setText(getString(R.string.scheduler_daily_ride_pickup_date_info, schedule.getSelectedDate()));
                        }
                    }
                } else {
                    // One-time rides are worded either as today or as a formatted scheduler date,
                    // each with either the single-time text or the time-range text.
                    if (DateUtils.isToday(schedule.getStartDate().getTime())) {
                        if (singleRecurrence) {
                            pickupDateInfo.setText(getString(R.string.scheduler_edit_ride_pickup_today_time_info,
                                    RideDateUtils.formatMonthDay(new Date()),
                                    RideDateUtils.formatTime(schedule.getStartDate())));

                        } else {
                            pickupDateInfo.setText(getString(R.string.scheduler_time_today_between,
                                    RideDateUtils.formatMonthDay(new Date()), schedule.getSelectedDate()));
                        }
                    } else {
                        if (singleRecurrence) {
                            pickupDateInfo.setText(getString(R.string.scheduler_edit_ride_pickup_date_time_info,
                                    RideDateUtils.formatSchedulerDate(schedule.getStartDate()),
                                    RideDateUtils.formatTime(schedule.getStartDate())));
                        } else {
                            pickupDateInfo.setText(getString(R.string.scheduler_single_ride_pickup_date_info,
                                    RideDateUtils.formatSchedulerDate(schedule.getStartDate()), schedule.getSelectedDate()));
                        }
                    }
                }
            }
        }


        // Repeating schedules show the ending row with endDate's label. For anything else the type
        // is forced back to OT in both the field and the picker, so a later finishWithSchedule
        // returns a one-time schedule.
        if(schedule != null && !schedule.getCategory().equals(RecurringSeriesType.OT)) {
            endingInfoText.setText(getString(R.string.scheduler_ending_date_info, RideDateUtils.formatDayPickerLabel(endDate)));
            endingInfoLayout.setVisibility(View.VISIBLE);
        } else {
            recurringType = RecurringSeriesType.OT;
            schedulePicker.setRecurringType(recurringType);
            endingInfoLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void finish() {
        if (schedulePicker != null) {
            schedulePicker.disposePickers();
        }

        super.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSetPickupTime:
                if (rideToEdit != null) {
                    // The edit applies to this ride alone when the feature toggle blocks series
                    // edits or the series holds a single ride; otherwise the rider is asked
                    // whether to change the whole series.
                    if (featureToggleRepository.isBlockEditRecurringRides() || (series!=null && (
                                series.getPrescheduledRecurringSeriesDetails().isSingleRide()||series.getRidesNumber().intValue()==1))) {
                        editRecurringRide(rideToEdit, buildEditedRide(rideToEdit), false);
                    } else {
                        PrescheduledRide ride = rideToEdit;
                        PrescheduledRide editedRide = buildEditedRide(rideToEdit);
                        confirmEditAllInSeries(ride, editedRide);
                    }
                } else {
                    // New rides return the picker's schedule; a null selection still finishes with
                    // RESULT_OK and no schedule extra.
                    finishWithSchedule(schedulePicker.getRideSchedule());
                }
                break;
            case R.id.ivGoToReferFriends:
                openShareActivity();
                break;
            case R.id.llRepeatBtn:
                showRepeatDialog();
                break;
            case R.id.llScheduleEndingInfo:
                showEndingDateDialog();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras are read before the views are set up, because the titles, the button text and
        // the picker setup below depend on rideToEdit and recurringType.
        if (getIntent().hasExtra("via.rider.activities.SchedulePickerActivity.EXTRA_RIDE_TO_EDIT")) {
            rideToEdit = (PrescheduledRide) getIntent().getSerializableExtra("via.rider.activities.SchedulePickerActivity.EXTRA_RIDE_TO_EDIT");
        }

        if(getIntent().hasExtra("via.rider.activities.SchedulePickerActivity.EXTRA_RIDE_SCHEDULE")) {
            TimeSlot timeSlot = (TimeSlot) getIntent().getSerializableExtra("via.rider.activities.SchedulePickerActivity.EXTRA_RIDE_SCHEDULE");
            // The schedule extra supplies the initial repeat type, and its series end date is kept
            // only for repeating types.
            recurringType = timeSlot.getCategory();
            if(timeSlot.getSeriesEndDate() != null && !recurringType.equals(RecurringSeriesType.OT)){
                endDate = timeSlot.getSeriesEndDate();
            }
        }

        if(getIntent().hasExtra("via.rider.activities.SchedulePickerActivity.EXTRA_SERIES_TO_EDIT")) {
           series = (RecurringSeriesInfo) getIntent().getSerializableExtra("via.rider.activities.SchedulePickerActivity.EXTRA_SERIES_TO_EDIT");
        }

        screenTitle = (CustomTextView) toolbar.findViewById(R.id.tvScreenTitle);
        screenTitle.setText(rideToEdit != null ? R.string.scheduler_edit_header : R.string.scheduler_header);

        repeatButtonLayout = (RelativeLayout) findViewById(R.id.rlRepeatButton);
        repeatButtonLayout.setVisibility(rideToEdit != null ? View.GONE : View.VISIBLE);

        AnalyticsLogger.logEvent("prescheduler_impression",
                MParticle.EventType.Navigation, new SchedulePickerOriginParams(this));

        schedulerView = (RelativeLayout) findViewById(R.id.rlSchedulerView);

        progressLayout = (RelativeLayout) findViewById(R.id.progress_layout);

        endingInfoText = (CustomTextView) findViewById(R.id.tvScheduleEndInfo);
        endingInfoLayout = (LinearLayout) findViewById(R.id.llScheduleEndingInfo);
        endingInfoLayout.setOnClickListener(this);

        repeatButton = (LinearLayout) findViewById(R.id.llRepeatBtn);
        repeatButton.setOnClickListener(this);
        repeatLogo = (ImageView) findViewById(R.id.ivRepeatLogo);
        repeatButtonText = (CustomTextView) findViewById(R.id.tvRepeatBtnText);

        setTimeButton = (CustomButton) findViewById(R.id.btnSetPickupTime);
        setTimeButton.setText(rideToEdit == null ? R.string.scheduler_set_time_btn : R.string.scheduler_update_time_btn);
        setTimeButton.setOnClickListener(this);

        pickupDateInfo = (CustomTextView) findViewById(R.id.tvPuckupDateInfo);

        schedulePicker = (RideSchedulePicker) findViewById(R.id.tpSchedulePicker);
        schedulePicker.setShowNow(rideToEdit == null);
        schedulePicker.setRecurringType(recurringType != null?recurringType:RecurringSeriesType.OT);

        schedulerHeader = (CustomTextView)findViewById(R.id.tvSchedulerHeader);
        schedulerSubHeader = (CustomTextView)findViewById(R.id.tvSchedulerSubHeader);
        // The scheduler stays hidden behind the progress layout until the picker's initialization
        // listener or the error callback clears the loading state.
        setLoading(true);
        PrescheduledTimeslots timeslotsRequest = new PrescheduledTimeslots(getRider(), getCityId2(), 
        		getSettingsProvider(), getOriginLatLng(), getDestinationLatLng(), response -> {
            LOG.debug2("Got PrescheduledTimeslotsResponse: " + response);
            // With a missing or empty timeslot list, none of the steps below run, so the picker
            // receives no slots.
            if (response.getTimeslotOpeningTs() != null && !response.getTimeslotOpeningTs().isEmpty()) {
                List<Date> dates = new ArrayList<>();
                // New rides get a 1 ms entry ahead of the real slots, and applyInitialSchedule
                // selects it when no time was passed.
                if(rideToEdit ==null){
                    dates.add(new Date(1L));
                }
                for (Long timestamp : response.getTimeslotOpeningTs()) {
                    // Server timestamps are in seconds, so 60 becomes 60000 ms.
                    dates.add(new Date(timestamp * 1000L));
                }

                timeslotResponse =response;

                if(!TextUtils.isEmpty(response.getPrescheduledSelectorCallToAction())){
                    schedulerHeader.setText(response.getPrescheduledSelectorCallToAction());
                }
                if(!TextUtils.isEmpty(response.getPrescheduledSelectorHeader())){
                    schedulerSubHeader.setText(response.getPrescheduledSelectorHeader());
                }
                if(!TextUtils.isEmpty(response.getPrescheduledSelectionButtonText())){
                    setTimeButton.setText(response.getPrescheduledSelectionButtonText());
                }

                // Registered before setTimeSlots so that it is already in place when the picker
                // reports that initialization has finished.
                schedulePicker.setPickerInitializationFinishedListener(() -> {
                    // Without a series end date from the intent, the series ends at the last slot
                    // the picker offers.
                    if(endDate == null) {
                        endDate = schedulePicker.getLastAvailableTimeSlot();
                    }

                    if (getIntent().hasExtra("via.rider.activities.MyNextJourneysActivity.EXTRA_SELECTED_DATE")) {
                        Date initialDate =
                                (Date) getIntent().getSerializableExtra("via.rider.activities.MyNextJourneysActivity.EXTRA_SELECTED_DATE");
                        // A date passed from the journeys screen is used only if some slot falls
                        // on the same day; otherwise the usual initial rules apply.
                        boolean dateFound = containsDate(dates, initialDate);
                        if (dateFound) {
                            schedulePicker.selectDate(initialDate.getTime());
                        } else {
                            applyInitialSchedule();
                        }
                    } else {
                        applyInitialSchedule();
                    }

                    updateScheduleUi(schedulePicker.getRideSchedule());

                    // With no series options the repeat controls are hidden. Otherwise the option
                    // matching the incoming repeat type is applied, which updates the button and
                    // the UI, and the button is shown only for new rides.
                    seriesTypes = response.getSeriesTypes();
                    if(seriesTypes == null || seriesTypes.isEmpty()){
                        repeatButtonLayout.setVisibility(View.GONE);
                        repeatButton.setVisibility(View.GONE);
                    } else {
                        if(recurringType != null) {
                            for (RecurringSeriesOption option : seriesTypes) {
                                if (recurringType.equals(option.getType())) {
                                    onOptionSelected(option);
                                }
                            }
                        }
                        repeatButton.setVisibility(rideToEdit == null ? View.VISIBLE : View.GONE);
                    }
                    // Set after any onOptionSelected call above, so replaying the incoming type is
                    // recorded as none.
                    selectedSeriesType = "none";
                    setLoading(false);
                });

                schedulePicker.setTimeSlots(dates, response.getTimeslotDurationSec(),
                        response.getTimeslotFormatType(), getMedianOffsetMillis(response));
            }
        }, error -> {
            LOG.debug2("Got PrescheduledTimeslots error: " + error.getMessage());
            setLoading(false);

            // Rethrowing binds the error as APIError for the dialog; closing that dialog cancels
            // and closes the screen.
            try {
                throw error;
            } catch (APIError apiError) {
                showErrorDialog(apiError, (dialog, which) -> {
                    setResult(RESULT_CANCELED);
                    finish();
                });
            }
        });
        timeslotsRequest.send();

        // Every change in the picker refreshes the labels and buttons through updateScheduleUi.
        schedulePicker.setScheduleListener(schedule -> {
            LOG.debug2("Schedule time changed: " + schedule);
            updateScheduleUi(schedule);
        });

        smsInfoBox = (LinearLayout) findViewById(R.id.llSchedulerSmsInfoBox);
        calendarIcon = (ImageView) findViewById(R.id.ivCalendar);
        scrollView = (ScrollView) findViewById(R.id.svScheduler);
    }


    /**
     * Stamps the schedule with recurringType and sets its selected date to the picked day for
     * one-time rides, or to the series end date otherwise. updateScheduleUi runs first because it
     * can reset recurringType to OT before the schedule's category is set.
     */
    private void finishWithSchedule(@Nullable TimeSlot schedule) {
        Intent result = new Intent();
        if (schedule != null) {
            AnalyticsLogger.logEvent("set_prescheduled_ride",
                    MParticle.EventType.Other, new SchedulePickerTimeParams(this, schedule));
            updateScheduleUi(schedule);

            schedule.setCategory(recurringType);
            schedule.setSelectedDate(recurringType.equals(RecurringSeriesType.OT) ?
                    schedulePicker.getSelectedDay() : endDate);
            result.putExtra("via.rider.activities.SchedulePickerActivity.EXTRA_RIDE_SCHEDULE", schedule);
        }
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.scheduler_picker_activity;
    }

    @Override
    public int getToolbarResId() {
        return R.id.toolbar;
    }

    @Override
    protected int getToolbarNavIcon() {
        return R.drawable.ic_keyboard_arrow_left_white_24dp;
    }

    /**
     * Shows exactly one of the progress layout and the scheduler view.
     */
    private void setLoading(boolean loading) {
        progressLayout.setVisibility(loading ? View.VISIBLE : View.GONE);
        schedulerView.setVisibility(loading ? View.GONE : View.VISIBLE);
    }

    /**
     * Logs a confirmation impression when the response type is RESERVED and a reservation
     * impression otherwise, with origin edit_ride and only the pickup and dropoff timestamps that
     * are present.
     */
    private void trackConfirmation(PrescheduledConfirmationResponse response) {
        String event = ConfirmationType.RESERVED.equals(response.getConfirmationType())
                ? "prescheduled_ride_confirmation_impression" : "prescheduled_ride_reservation_impression";
        Map<String, String> params = new HashMap<>();
        params.put("origin", "edit_ride");
        if(response.getPickupStartTimestamp()!=null) {
            params.put("pickup_start_time", String.valueOf(response.getPickupStartTimestamp()));
        }
        if(response.getPickupEndTimestamp()!=null) {
            params.put("pickup_end_time", String.valueOf(response.getPickupEndTimestamp()));
        }
        if(response.getDropoffStartTimestamp()!=null) {
            params.put("dropoff_start_time", String.valueOf(response.getDropoffStartTimestamp()));
        }
        if(response.getDropoffEndTimestamp()!=null) {
            params.put("dropoff_end_time", String.valueOf(response.getDropoffEndTimestamp()));
        }
        AnalyticsLogger.logEvent(event, MParticle.EventType.Other, params);

    }


    /**
     * Compares by calendar day only, so any slot on that day counts; the 1 ms entry is compared
     * like the others.
     */
    private boolean containsDate(List<Date> dates, Date date) {
        for (Date item: dates) {
            if (RideDateUtils.isSameDay(item, date)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Asks whether the change applies to the whole series; the dialog's listener receives both the
     * original ride and the edited ride.
     */
    private void confirmEditAllInSeries(@NonNull PrescheduledRide ride,
                               @NonNull PrescheduledRide editedRide) {
        EditRidesDialog editDialog = new EditRidesDialog(this, new SchedulePickerEditListener(this, ride, editedRide),
                getString(R.string.scheduler_edit_all_in_series_msg),
                getString(R.string.scheduler_edit_all_in_series_yes_explanation),
                getString(R.string.scheduler_edit_all_in_series_no_explanation),
                R.drawable.ic_scheduler_repeat_enabled);
        editDialog.show();
    }

    /**
     * Also invoked from the initialization listener when no dialog is showing. In that case only
     * the button look, the picker type, recurringType and the UI are updated, and
     * selectedSeriesType is left alone.
     */
    @Override
    public void onOptionSelected(RecurringSeriesOption option) {
        if (repeatDialog != null && repeatDialog.isShowing() && !isFinishing()) {
            repeatDialog.dismissIfShowing();
            selectedSeriesType = option.getType().name();
        }
        // One-time restores the default repeat icon and text, while any other option shows the
        // clock icon and the option's title.
        if(option.getType().equals(RecurringSeriesType.OT)) {
            repeatLogo.setImageResource(R.drawable.repeat_schedule_image_selector);
            repeatButtonText.setText(R.string.scheduler_repeat_btn_text);
        } else{
            repeatLogo.setImageResource(R.drawable.ic_pu_clock);
            repeatButtonText.setText(option.getTitle());
        }
        schedulePicker.setRecurringType(option.getType());
        recurringType = option.getType();
        updateScheduleUi(schedulePicker.getRideSchedule());
    }

    /**
     * Copies the ride's id and series id and gives it the picked window in seconds; for example, a
     * start of 90000 ms becomes 90. With no selection the ride is returned as it is, so the
     * request resends the old times.
     */
    private PrescheduledRide buildEditedRide(PrescheduledRide ride) {
        TimeSlot selectedSlot = schedulePicker.getRideSchedule();

        if (selectedSlot != null) {
            TimeSlotWindow editedRideWindow =
                    new TimeSlotWindow(selectedSlot.getStartDate().getTime() / 1000,
                            selectedSlot.getEndDate().getTime() / 1000);
            return new PrescheduledRide(ride.getId(),
                    editedRideWindow, ride.getSeriesId());
        } else {
            return ride;
        }
    }

    /**
     * Sends the edit only when the network is connected and credentials exist; otherwise it
     * returns without any feedback or loading state. Both outcomes log the edit, with the error
     * class name added on failure.
     */
    void editRecurringRide(PrescheduledRide originalRide,
                                  PrescheduledRide editedRide, boolean editAllRidesInSeries) {
        Optional<AccountSession> credentialsOptional =
                credentialsRepository.getCredentials();
        if (NetworkUtils.isNetworkConnected(this) && credentialsOptional.isPresent()) {
            setLoading(true);
            EditRecurringRideRequest request
                    = new EditRecurringRideRequest((AccountSession)credentialsOptional.get(),
                    getCityId2(), editedRide, editAllRidesInSeries, getSettingsProvider(),
                    response -> {
                        LOG.debug2("EditPrescheduledRecurringRideRequest: response = " + response);
                        trackEdit(originalRide.getPrescheduledRecurringSeriesRideDetails(),
                                editedRide.getPrescheduledRecurringSeriesRideDetails(), null);
                        setLoading(false);
                        if (response != null) {
                            // A response without a title finishes the screen at once. With a
                            // title, the confirmation dialog is shown first and the screen
                            // finishes when the dialog is dismissed.
                            if (TextUtils.isEmpty(response.getTitle())) {
                                finishWithEditedSeries(response);
                            } else {
                                Dialog confirmDialog =
                                        new PreScheduleConfirmationDialog(this, response);
                                confirmDialog.setOnDismissListener(dialog -> finishWithEditedSeries(response));
                                confirmDialog.show();
                                trackConfirmation(response);
                            }
                        }
                    }, error -> {
                        LOG.debug2("EditPrescheduledRecurringRideRequest: error = " + error);
                        trackEdit(originalRide.getPrescheduledRecurringSeriesRideDetails(),
                                editedRide.getPrescheduledRecurringSeriesRideDetails(),
                                error.getClass().getName());
                        setLoading(false);
                        // Unlike a timeslot failure, an edit error only shows a dialog and keeps
                        // the screen open, so the rider can try again.
                        try {
                            throw error;
                        } catch (APIError apiError) {
                            showErrorDialog(apiError, null);
                        }
                    });
            request.send();
        }
    }

    /**
     * Returns the ride that was opened, together with the server's updated rides and series,
     * reusing the extra keys the screen was started with plus the edited-rides key.
     */
    private void finishWithEditedSeries(PrescheduledConfirmationResponse response) {
        Intent intent = new Intent();
        intent.putExtra("via.rider.activities.SchedulePickerActivity.EXTRA_RIDE_TO_EDIT", rideToEdit);
        intent.putExtra("via.rider.activities.SchedulePickerActivity.EXTRA_EDITED_RIDE", response.getPrescheduledRecurringSeriesRides());
        intent.putExtra("via.rider.activities.SchedulePickerActivity.EXTRA_SERIES_TO_EDIT", response.getPrescheduledRecurringSeries());
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Logs the ride's window before and after the edit; on success the caller passes null as
     * errorType.
     */
    private void trackEdit(@NonNull TimeSlotWindow from,
                           @NonNull TimeSlotWindow to,
                           @NonNull String errorType) {
        AnalyticsLogger.logEvent("edit_prescheduled_ride",
                MParticle.EventType.Other,
                new SchedulePickerChangeParams(this, from, to, errorType));
    }

    @Override
    public void onDateSelected(Date date) {
        LOG.debug2("End date selected: " + date);
        if (date != null) {
            endDate = schedulePicker.snapToAvailableTime(date);
            endingInfoText.setText(getString(R.string.scheduler_ending_date_info, RideDateUtils.formatDayPickerLabel(date)));
        }
    }
}
