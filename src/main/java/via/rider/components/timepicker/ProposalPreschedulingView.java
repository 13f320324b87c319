/*
 * Drives a three-page flipper for choosing a pre-scheduled ride: page 0 holds the day/time picker
 * plus the repeat and ending buttons, page 1 the repeat-option wheel, and page 2 the series
 * end-date wheel. applyTimeSlots turns the server's opening timestamps into dates off the main
 * thread, loads them into the RideSchedulePicker and, once both of its wheels report ready,
 * restores the saved TimeSlot and reveals the flipper. After that the schedule callback, the
 * repeat wheel and the end-date wheel all write into one shared rideSchedule TimeSlot, which
 * getRideSchedule exposes. applyTimeSlots must run before any of those callbacks, since they
 * dereference rideSchedule.
 */
package via.rider.components.timepicker;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mparticle.MParticle;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import tours.tpmr.R;

import via.rider.AppDefaults;
import via.rider.address.view.NullableCallback;
import via.rider.components.CustomTextView;
import via.rider.frontend.prescheduled.PlusOneType;
import via.rider.frontend.prescheduled.RecurringSeriesOption;
import via.rider.frontend.prescheduled.RecurringSeriesType;
import via.rider.frontend.responses.PrescheduledTimeslotsResponse;
import via.rider.util.AnalyticsLogger;
import via.rider.util.CollectionUtils;
import via.rider.util.RideDateUtils;
import via.rider.util.ViaLogger;

public class ProposalPreschedulingView extends FrameLayout implements View.OnClickListener,
        WheelRepeatPicker.OnRepeatOptionSelectedListener, WheelDayPicker.OnDaySelectedListener,
        ScheduleListener {
    /**
     * Told the index of each page after showPage switches the flipper to it, including flips
     * started by the page buttons.
     */
    public interface FlipperListener {
        void onPageShown(int pageIndex);
    }

    private final static ViaLogger LOG = ViaLogger.create(ProposalPreschedulingView.class);

    //region Contract

    //region Other

    private Disposable scheduleSubscription;
    private FlipperListener flipperListener;
    /**
     * The selection being edited; applyTimeSlots sets it to the caller's schedule or a fresh
     * TimeSlot, and every picker callback mutates it in place, so a caller-supplied schedule sees
     * the edits and the field is null until that call.
     */
    private TimeSlot rideSchedule;

    //endregion

    //region Main schedule page

    private View ctaBottomLine;
    private View closeButton;
    private CustomTextView ctaText;
    private CustomTextView headerText;
    private CustomTextView subHeaderText;
    private RelativeLayout repeatContainer;
    private View repeatButton;
    private View endingButton;
    private CustomTextView endingText;
    private CustomTextView repeatText;
    private RideSchedulePicker schedulePicker;

    //endregion

    //region Repeat page

    private View repeatBackButton;
    private WheelRepeatPicker repeatPicker;

    //endregion

    //region Ending date page

    private View endingBackButton;
    private WheelDayPicker endDatePicker;
    private CustomTextView endingHeaderText;

    //endregion

    //region Flipper

    private ViewFlipper flipper;

    //endregion

    //endregion

    //region Construction

    public ProposalPreschedulingView(@NonNull Context context) {
        this(context, null);
    }

    public ProposalPreschedulingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProposalPreschedulingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * All shorter constructors funnel here, so the views are bound in initViews whichever
     * inflation path is used.
     */
    public ProposalPreschedulingView(@NonNull Context context,
                                     @Nullable AttributeSet attrs,
                                     int defStyleAttr,
                                     int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    private void initViews(@NonNull Context context) {
        // Inflates the flipper layout into this view; every findViewById below relies on those ids
        // existing in it.
        inflate(context, R.layout.prescheduling_flipper_layout, this);

        //region Flipper

        flipper = findViewById(R.id.vfPreschedulingFlipper);
        // getInAnimation() is dereferenced directly, so the flipper in the layout needs an
        // in-animation set.
        flipper.getInAnimation().setAnimationListener(new FlipperInAnimationListener(this));

        //endregion

        //region Main schedule page

        closeButton = findViewById(R.id.flPreschedulingCloseButton);
        ctaText = findViewById(R.id.tvPreschedulingCallToAction);
        ctaBottomLine = findViewById(R.id.preschedulingCallToActionBottomLine);
        headerText = findViewById(R.id.tvPreschedulingHeader);
        subHeaderText = findViewById(R.id.tvPreschedulingSubHeader);
        schedulePicker = findViewById(R.id.tpSchedulePicker);

        repeatContainer = findViewById(R.id.rlPreschedulingRepeatButtonsContainer);
        repeatButton = findViewById(R.id.rlPreschedulingRepeatBtn);
        repeatText = findViewById(R.id.ivPreschedulingRepeatText);
        endingButton = findViewById(R.id.rlPreschedulingEndingBtn);
        endingText = findViewById(R.id.ivPreschedulingEndingText);

        //endregion

        //region Repeat page

        repeatBackButton = findViewById(R.id.preschedulingRepeatBackButton);
        repeatPicker = findViewById(R.id.dpRepeatPicker);

        //endregion

        //region Ending date page

        endingBackButton = findViewById(R.id.preschedulingEndingBackButton);
        endingHeaderText = findViewById(R.id.tvPreschedulingEndingHeader);
        endDatePicker = findViewById(R.id.dpEndDatePicker);

        //endregion

        //region Configuration & view controls logic

        schedulePicker.setTextSize(DateFormat.is24HourFormat(getContext()) ? getResources().getDimensionPixelSize(R.dimen.expense_code_suggestions_text_size) : getResources().getDimensionPixelSize(R.dimen.scheduler_text_size));

        // The four page buttons share onClick, which dispatches on the view id; the close button
        // gets its listener from setCloseSchedulerBtnClickListener instead.
        repeatButton.setOnClickListener(this);
        repeatBackButton.setOnClickListener(this);
        endingButton.setOnClickListener(this);
        endingBackButton.setOnClickListener(this);

        //endregion
    }

    /**
     * Logs a navigation-type impression; applyTimeSlots calls it synchronously after starting the
     * subscription, so it fires before the time slots arrive on the main thread.
     */
    private void trackImpression() {
        AnalyticsLogger.logEvent("prescheduler_impression", MParticle.EventType.Navigation, new PreschedulingImpressionAttributes(this));
    }

    private void setGoToEndingBtnVisible(@Nullable RecurringSeriesType seriesType) {
        // 0 and 8 are the View.VISIBLE and View.GONE values; the ending button is hidden when the
        // type is null or one-time (OT), e.g. after onOptionSelected maps a null option to OT.
        int goToEndingVisibility = 0;
        if (seriesType == null || RecurringSeriesType.OT.equals(seriesType)) {
            goToEndingVisibility = 8;
        }

        endingButton.setVisibility(goToEndingVisibility);
    }

    /**
     * Each of the three server texts is shown only when non-empty and otherwise set to GONE; the
     * header also controls the divider line under the call to action.
     */
    private void setInitialHeaderTexts(@NonNull PrescheduledTimeslotsResponse prescheduledTimeslotsResponse) {
        if (!TextUtils.isEmpty(prescheduledTimeslotsResponse.getPrescheduledSelectorCallToAction())) {
            ctaText.setText(prescheduledTimeslotsResponse.getPrescheduledSelectorCallToAction());
            ctaText.setVisibility(View.VISIBLE);
        } else {
            ctaText.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(prescheduledTimeslotsResponse.getPrescheduledSelectorHeader())) {
            headerText.setText(prescheduledTimeslotsResponse.getPrescheduledSelectorHeader());
            headerText.setVisibility(View.VISIBLE);
            ctaBottomLine.setVisibility(VISIBLE);
        } else {
            headerText.setVisibility(View.GONE);
            ctaBottomLine.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(prescheduledTimeslotsResponse.getPrescheduledSelectorSubHeader())) {
            subHeaderText.setText(prescheduledTimeslotsResponse.getPrescheduledSelectorSubHeader());
            subHeaderText.setVisibility(View.VISIBLE);
        } else {
            subHeaderText.setVisibility(View.GONE);
        }
    }

    //endregion

    //region Public methods

    public void disposeScheduler() {
        // Both null checks let this run before any load and from onDetachedFromWindow; it cancels
        // the pending timestamp conversion and the pickers' own subscriptions.
        if(scheduleSubscription != null) {
            LOG.debug2("Prescheduling: dispose scheduler");
            scheduleSubscription.dispose();
        }
        if(schedulePicker != null) {
            schedulePicker.disposePickers();
        }
    }

    public int getFlipperDisplayedChild() {
        return flipper.getDisplayedChild();
    }

    @Nullable
    public TimeSlot getRideSchedule() {
        // Hands out the shared TimeSlot only once a start date is set; a schedule without a start
        // date, such as after onScheduleSelected cleared it, yields null, as does a view that has
        // not had applyTimeSlots called yet.
        if (rideSchedule == null || rideSchedule.getStartDate() != null) {
            return rideSchedule;
        }

        return null;
    }

    @Override
    public void onClick(View v) {
        // Page indices follow the flipper's child order: 0 main, 1 repeat, 2 end date.
        switch (v.getId()) {
            case R.id.rlPreschedulingRepeatBtn:
                // The saved category is pushed into the repeat wheel only when a series end date
                // exists, which applyTimeSlots normally fills in.
                if (rideSchedule != null && rideSchedule.getSeriesEndDate() != null) {
                    repeatPicker.setSelectedItem(rideSchedule.getCategory());
                }
                showPage(1);
                break;
            case R.id.preschedulingRepeatBackButton:
            case R.id.preschedulingEndingBackButton:
                showPage(0);
                break;
            case R.id.rlPreschedulingEndingBtn:
                if (rideSchedule != null && rideSchedule.getSeriesEndDate() != null) {
                    // -1 means the end date is not among the end picker's days, so the wheel keeps
                    // its current position.
                    int dayPositionInEndDatePicker = endDatePicker.findDayPosition(rideSchedule.getSeriesEndDate());
                    if (dayPositionInEndDatePicker != -1)
                        endDatePicker.setSelectedItemPosition(dayPositionInEndDatePicker);
                }
                showPage(2);
                break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Disposing on detach stops the Rx callback from touching the views of a detached layout.
        disposeScheduler();
    }

    public void setCloseSchedulerBtnClickListener(OnClickListener onClickListener) {
        closeButton.setOnClickListener(onClickListener);
    }

    public void setScheduleFlipperListener(FlipperListener flipperListener) {
        this.flipperListener = flipperListener;
    }

    /**
     * Re-applies the repeat wheel's current option to rideSchedule and the texts, as if the user
     * had just picked it.
     */
    public void refreshRepeatPicker(boolean showFirstPage) {
        onOptionSelected(repeatPicker.getSelectedItem());
        if (showFirstPage) {
            showPage(0);
        }
    }

    public void showPage(int pageIndex) {
        // The listener is told after the flip, so getFlipperDisplayedChild already returns the new
        // index inside onPageShown.
        flipper.setDisplayedChild(pageIndex);

        if (flipperListener != null) {
            flipperListener.onPageShown(pageIndex);
        }
    }

    public void applyTimeSlots(@NonNull PrescheduledTimeslotsResponse response,
                               @Nullable TimeSlot currentSchedule,
                               boolean forceShowNow,
                               @Nullable NullableCallback<Boolean> callback) {

        LOG.debug2("Prescheduling: setPrescheduledTimeSlotsResponse");
        // The flipper stays hidden until the picker-initialized callback below has restored the
        // selection.
        flipper.setVisibility(View.GONE);
        // A null schedule starts a blank TimeSlot; a given one is edited in place.
        rideSchedule = currentSchedule == null ? new TimeSlot() : currentSchedule;
        setInitialHeaderTexts(response);

        // No opening timestamps, or the caller's flag, sets the picker's show-now flag.
        boolean showNow = CollectionUtils.isEmpty(response.getTimeslotOpeningTs()) || forceShowNow;
        schedulePicker.setShowNow(showNow);
        // Cancels any earlier load first, so an older subscription cannot later overwrite the
        // pickers filled by this one.
        disposeScheduler();

        // Conversion runs on an io thread and the result is delivered on the main thread, where
        // views are touched; toList emits a single list, which is empty if the response lists no
        // timestamps.
        scheduleSubscription = Observable.fromIterable(response.getTimeslotOpeningTs())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map(epochSecondTimestamp -> new Date(epochSecondTimestamp * 1000))
            .toList()
            .subscribe(availableDates -> {
                // Registered before setTimeSlots so it is in place when the day and time wheels
                // report initialization; RideSchedulePicker runs it from their second report on.
                schedulePicker.setPickerInitializationFinishedListener(() -> {
                    rideSchedule.setSelectionType(response.getTimeslotFormatType());
                    rideSchedule.setMedianDurationMs(getMedianDurationMs(response));

                    // With no saved series end date, the default is the last available time slot.
                    if (rideSchedule.getSeriesEndDate() == null)
                        rideSchedule.setSeriesEndDate(schedulePicker.getLastAvailableTimeSlot());

                    // No series types hides the repeat row and empties the repeat wheel; otherwise
                    // the end-date wheel is filled with the same days as the schedule picker.
                    if (CollectionUtils.isEmpty(response.getSeriesTypes())) {
                        repeatContainer.setVisibility(GONE);
                        repeatPicker.setOptions(Collections.emptyList(), null, null);
                    } else {
                        endDatePicker.setShowNow(false);
                        endDatePicker.setDays(schedulePicker.getDays());
                        if (rideSchedule.getSeriesEndDate() != null) {
                            int dayPositionInEndDatePicker = endDatePicker.findDayPosition(rideSchedule.getSeriesEndDate());
                            if (dayPositionInEndDatePicker != -1)
                                endDatePicker.setSelectedItemPosition(dayPositionInEndDatePicker);
                        }
                        repeatPicker.setOptions(response.getSeriesTypes(),
                                rideSchedule != null ? rideSchedule.getCategory() : null,
                                rideSchedule != null ? rideSchedule.getStartDate() : null);
                        repeatContainer.setVisibility(VISIBLE);
                    }

                    // Restores the saved start time into the wheels; a new TimeSlot has none, so
                    // the picker keeps its default.
                    if (rideSchedule.getStartDate() != null) {
                        schedulePicker.selectDate(rideSchedule.getStartDate().getTime());
                    }

                    // Runs the picker's current slot through the normal selection path so
                    // rideSchedule, the repeat button state and the ending text match the wheels.
                    onScheduleSelected(schedulePicker.getRideSchedule());

                    if(callback != null) {
                        callback.onValue(true);
                    }

                    LOG.debug2("Prescheduling: scheduler is ready");
                    flipper.setVisibility(View.VISIBLE);
                });

                List<Date> dates = new ArrayList<>();
                // A Date of 1 ms is prepended when the caller forces it or no slots came back;
                // RideSchedulePicker treats times of 1 ms or less as this entry rather than a
                // slot. With no openings the list holds only that one Date.
                if (forceShowNow || CollectionUtils.isEmpty(availableDates))
                    dates.add(new Date(1));
                dates.addAll(availableDates);
                schedulePicker.setTimeSlots(dates, response.getTimeslotDurationSec(), response.getTimeslotFormatType(), getMedianDurationMs(response));
                schedulePicker.setScheduleListener(ProposalPreschedulingView.this);

                // Keeps the picker's recurring type in line with the saved category, so the
                // TimeSlots it builds carry it.
                if (rideSchedule.getCategory() != null) {
                    schedulePicker.setRecurringType(rideSchedule.getCategory());
                }
            }, error -> {
                // On failure the flipper stays hidden and the callback receives false.
                LOG.error2("Prescheduling: error while init. scheduler.", error);

                if(callback != null) {
                    callback.onValue(false);
                }
            });

        trackImpression();
    }

    private long getMedianDurationMs(@NonNull PrescheduledTimeslotsResponse response) {
        // MEDIAN format gets half the slot duration in ms and other formats 0; e.g. 1800 s gives
        // 1800 / 2 * 1000 = 900000, and integer division makes 1801 s give the same.
        return PlusOneType.MEDIAN.equals(response.getTimeslotFormatType())
                ? response.getTimeslotDurationSec() / 2 * 1000
                : 0;
    }

    @Override
    public void onScheduleSelected(@Nullable TimeSlot timeSlot) {
        LOG.debug2("Prescheduling: Schedule time changed: " + timeSlot);

        // A null slot, which the picker reports when the 1 ms entry is chosen, or one for which
        // isAfterDay(now, start) holds, clears the times and label and forces a one-time series
        // with the repeat button disabled and dimmed.
        if (timeSlot == null || RideDateUtils.isAfterDay(new Date(), timeSlot.getStartDate())) {
            rideSchedule.setStartDate(null);
            rideSchedule.setEndDate((Date)null);
            rideSchedule.setLabel((String)null);
            // If findOption returns null, onOptionSelected still maps it to OT with blank texts.
            onOptionSelected(repeatPicker.findOption(RecurringSeriesType.OT));
            repeatButton.setEnabled(false);
            repeatButton.setAlpha(AppDefaults.HALF_FRACTION);
        } else {
            rideSchedule.setStartDate(timeSlot.getStartDate());
            rideSchedule.setEndDate(timeSlot.getEndDate());
            rideSchedule.setLabel(timeSlot.getLabel());
            // A valid slot copies its times into rideSchedule and reapplies the current repeat
            // option, so the series end date is snapped again.
            rideSchedule.setSelectedDate(timeSlot.getSelectedDate());
            onOptionSelected(repeatPicker.getSelectedItem());
            repeatButton.setEnabled(true);
            repeatButton.setAlpha(AppDefaults.ENABLED_ALPHA);
        }
    }

    @Override
    public void onOptionSelected(@Nullable RecurringSeriesOption selectedOption) {
        // A null option counts as a one-time (OT) series with empty repeat and header texts.
        RecurringSeriesType selectedOptionType = selectedOption == null ? RecurringSeriesType.OT : selectedOption.getType();
        rideSchedule.setCategory(selectedOptionType);
        schedulePicker.setRecurringType(selectedOptionType);
        repeatText.setText(selectedOption == null ? "" : selectedOption.getTitle());
        endingHeaderText.setText(selectedOption == null ? "" : getContext().getString(R.string.scheduler_repeat_until_header, selectedOption.getTitle()));
        // Position -1 and an empty name are passed because onDaySelected uses only the date;
        // one-time series end at the last available slot, recurring ones at the end wheel's
        // current day.
        onDaySelected(endDatePicker, -1, "", RecurringSeriesType.OT.equals(selectedOptionType)
                ? schedulePicker.getLastAvailableTimeSlot()
                : endDatePicker.getCurrentDate());
        setGoToEndingBtnVisible(selectedOptionType);
    }

    @Override
    public void onDaySelected(WheelDayPicker picker, int position, String name, Date date) {
        // The chosen day is snapped to an available slot; when snapping yields null, the previous
        // series end date and label stay.
        Date nearestTime = schedulePicker.snapToAvailableTime(date);
        if (nearestTime != null) {
            rideSchedule.setSeriesEndDate(nearestTime);
            endingText.setText(getContext().getString(R.string.scheduler_ending_date_info, RideDateUtils.formatDayPickerLabel(nearestTime)));
        }
    }

    public void refreshEndDatePicker(boolean showFirstPage) {
        // Replays the end wheel's current selection through onDaySelected, then returns to page 0
        // if asked.
        onDaySelected(endDatePicker,
                endDatePicker.getCurrentItemPosition(),
                endDatePicker.getCurrentTimeText(),
                endDatePicker.getCurrentDate());

        if (showFirstPage) {
            showPage(0);
        }
    }

    @Override
    public void onPickerTouched() {
        // A touch on the picker is forwarded to PickerUtils.resetListener with this view.
        PickerUtils.resetListener(this);
    }

    //endregion
}
