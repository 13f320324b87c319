/*
 * Pairs a day wheel and a time wheel into one ride-time selector and reports the result as a
 * TimeSlot. setTimeSlots loads one date list into both wheels and resets a counter; each wheel
 * reports initialization back to onPickerInitialized, and from the second report on the listener
 * set through setPickerInitializationFinishedListener runs. Changes on the time wheel realign it
 * to the current day and then push getRideSchedule to the ScheduleListener. Times of 1 ms or less
 * mark the entry a caller prepends instead of a real slot: getRideSchedule returns null for it and
 * getDate returns that time unchanged.
 */
package via.rider.components.timepicker;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import tours.tpmr.R;

import via.rider.frontend.prescheduled.PlusOneType;
import via.rider.frontend.prescheduled.RecurringSeriesType;
import via.rider.util.ViaLogger;

public class RideSchedulePicker extends LinearLayout implements WheelPicker.OnPickerInitializedListener {
    static final ViaLogger LOG = ViaLogger.create(RideSchedulePicker.class);
    /**
     * Used by setTimeSlots when the server gives no slot length: 1800 s, i.e. 30-minute slots.
     */
    private static final Long DEFAULT_DURATION_SEC = 1800L;
    WheelTimePicker timePicker;
    private WheelDayPicker dayPicker;
    private ScheduleListener scheduleListener;
    private WheelPicker.OnPickerInitializedListener pickerInitListener;
    private View upperSelectionLine, bottomSelectionLine, timePickerDisabler;
    /**
     * Counts initialization reports since the last setTimeSlots; both wheels add to it.
     */
    private int initializedCount = 0;
    /**
     * Copied into every TimeSlot built by getRideSchedule; starts as one-time (OT).
     */
    private RecurringSeriesType recurringType = RecurringSeriesType.OT;

    public RideSchedulePicker(Context context) {
        this(context, null);
    }

    public RideSchedulePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RideSchedulePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public RideSchedulePicker(Context context,
                              AttributeSet attrs,
                              int defStyleAttr,
                              int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        // Inflates the two wheels, the selection lines and the time-wheel overlay; both wheels
        // register this view so onPickerInitialized can count their reports.
        inflate(context, R.layout.single_day_picker, this);
        upperSelectionLine = findViewById(R.id.upperSelectionLine);
        bottomSelectionLine = findViewById(R.id.bottomSelectionLine);
        timePickerDisabler = findViewById(R.id.schedulerTimePickerDisabler);

        dayPicker = findViewById(R.id.daysPicker);
        dayPicker.setPickerInitializationFinishedListener(this);
        timePicker = findViewById(R.id.tpTimePicker);
        timePicker.setPickerInitializationFinishedListener(this);

        // Style attributes apply only when the view is inflated with attrs; the fallbacks are the
        // scheduler colors and text size, 5 visible rows and no padding.
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, via.rider.Styleables.RideSchedulePicker);
            int itemTextColor = typedArray.getColor(
                    7,
                    ContextCompat.getColor(context, R.color.scheduler_default_item_text_color));
            int selectedItemTextColor = typedArray.getColor(
                    3,
                    ContextCompat.getColor(context, R.color.colorPreschedulingPrimary));
            int itemTextSize = typedArray.getDimensionPixelSize(
                    8,
                    getResources().getDimensionPixelSize(R.dimen.scheduler_picker_text_size));
            int visibleItemCount = typedArray.getInteger(
                    9,
                    5);
            dayPicker.setItemTextSize(itemTextSize);
            timePicker.setItemTextSize(itemTextSize);
            dayPicker.setItemTextColor(itemTextColor);
            timePicker.setItemTextColor(itemTextColor);
            dayPicker.setSelectedItemTextColor(selectedItemTextColor);
            timePicker.setSelectedItemTextColor(selectedItemTextColor);
            dayPicker.setVisibleItemCount(visibleItemCount);
            timePicker.setVisibleItemCount(visibleItemCount);
            int selectionLineColor = typedArray.getColor(
                    5,
                    ContextCompat.getColor(context, R.color.colorPreschedulingPrimary));
            upperSelectionLine.setBackgroundColor(selectionLineColor);
            bottomSelectionLine.setBackgroundColor(selectionLineColor);
            int pickerPadding = typedArray.getDimensionPixelSize(
                    6,
                    0);
            // The padding attribute pads left and right only.
            setPadding(pickerPadding, 0, pickerPadding, 0);

            // The TypedArray is recycled once all values are read, as Android requires.
            typedArray.recycle();
        }

        dayPicker.setOnDaySelectedListener(new DayPickerListener(this));

        timePicker.setDayChangeListener(dayPicker);
        // For a real slot (start above 1 ms) the time wheel is first realigned to the day wheel's
        // current date, while the 1 ms entry skips that; a non-null timeSlot must have a start
        // date.
        timePicker.setScheduleListener(timeSlot -> {
            LOG.debug2("CHECK_NOW, onScheduleChanged: " + dayPicker.getCurrentDate());
            if (timeSlot != null && timeSlot.getStartDate().getTime() > 1) {
                timePicker.onDayChanged(dayPicker.getCurrentDate());
            }
            notifyScheduleChanged();
        });
    }

    public void setTimeSlots(List<Date> dates, Long timeSlotDurationSec, PlusOneType timeslotFormatType, long finalTimeSlotAdditionalDelayMs) {
        // Both wheels come from the inflated layout; if either is missing the call is ignored.
        if (dayPicker == null || timePicker == null) {
            LOG.debug2("CHECK_NOW, setTimeSlots");
            return;
        }
        // Resetting here makes the initialization listener wait until both wheels report again for
        // the new dates.
        initializedCount = 0;

        dayPicker.setDates(dates, timeslotFormatType);
        // A null duration falls back to 1800 s.
        timePicker.setTimeSlots(dates, timeSlotDurationSec != null ? timeSlotDurationSec : DEFAULT_DURATION_SEC, timeslotFormatType, finalTimeSlotAdditionalDelayMs);
        LOG.debug2("CHECK_NOW, setTimeSlots = " + dayPicker.getCurrentDate());
        // After loading, the time wheel is aligned to whatever day the day wheel selected.
        timePicker.setCurrentDate(dayPicker.getCurrentDate());
    }

    public void setTextSize(int px) {
        if (dayPicker == null || timePicker == null) {
            return;
        }

        dayPicker.setItemTextSize(px);
        timePicker.setItemTextSize(px);
    }

    /**
     * Positive timestamps move the wheels; 1 ms realigns the time wheel to the day but sets no
     * time, and 0 or less only logs.
     */
    public void selectDate(long timestamp) {
        if (timestamp > 0) {
            Date preselectedDate = new Date(timestamp);
            int dayPosition = dayPicker.findDayPosition(preselectedDate);
            if (dayPosition - 10 >= 0) {
                dayPicker.setSelectedItemPosition(dayPosition);
            }
            LOG.debug2("CHECK_NOW, selectDate = " + dayPicker.getCurrentDate());
            timePicker.setCurrentDate(dayPicker.getCurrentDate());
            if (timestamp > 1) {
                timePicker.setSelectedTime(timestamp);
            }
        } else {
            LOG.debug2("CHECK_NOW, selectDate");
        }
    }

    public Date snapToAvailableTime(Date selectedTime) {
        // Delegates to the time wheel; ProposalPreschedulingView treats a null result as no match.
        return timePicker.findSlotDate(selectedTime);
    }

    public void disposePickers() {
        if (dayPicker != null) {
            dayPicker.cancelSubscription();
        }
        if (timePicker != null) {
            timePicker.cancelSubscription();
        }
    }

    /**
     * Builds a TimeSlot only when a day and a start time above 1 ms are selected, and returns null
     * otherwise. The end is the day's date with the end time's hour, minute and second in the
     * default time zone, e.g. a day at 00:00 plus an end of 14:30:00 gives that day at 14:30:00.
     */
    public TimeSlot getRideSchedule() {
        Date selectedDate = dayPicker.getCurrentDate();
        Date endTime;
        if (selectedDate != null && timePicker.getSelectedStartTime() != null && timePicker.getSelectedStartTime().getTime() > 1) {
            endTime = timePicker.getSelectedEndTime();
            selectedDate.setHours(endTime.getHours());
            selectedDate.setMinutes(endTime.getMinutes());
            selectedDate.setSeconds(endTime.getSeconds());

            return new TimeSlot(
                    getDate(),
                    selectedDate,
                    dayPicker.getCurrentDate(),
                    timePicker.getFormattedTimeFrame(),
                    recurringType,
                    timePicker.getTimeslotFormatType()
            );
        }
        return null;
    }

    /**
     * Merges the start time's hour, minute and second onto the current day; a start time of 1 ms
     * or less is returned unchanged. The start time must be non-null.
     */
    public Date getDate() {
        Date selectedDate = dayPicker.getCurrentDate();
        Date selectedTime = timePicker.getSelectedStartTime();
        if (selectedTime.getTime() > 1) {
            selectedDate.setHours(selectedTime.getHours());
            selectedDate.setMinutes(selectedTime.getMinutes());
            selectedDate.setSeconds(selectedTime.getSeconds());
        } else {
            selectedDate = selectedTime;
        }

        return selectedDate;
    }

    public Date getSelectedDay() {
        return dayPicker.getCurrentDate();
    }

    public PlusOneType getTimeslotFormatType() {
        // Falls back to RANGE when the time wheel is missing.
        return timePicker != null ? timePicker.getTimeslotFormatType() : PlusOneType.RANGE;
    }

    public Date getLastAvailableTimeSlot() {
        return timePicker.getLastAvailableTimeSlot();
    }

    public Date getLastAvailableDay() {
        return dayPicker.getLastAvailableDate();
    }

    public List<Calendar> getDays() {
        return dayPicker.getDays();
    }

    public void setPickerDisabled(boolean disabled) {
        timePickerDisabler.setVisibility(disabled ? VISIBLE : GONE);
    }

    public void setPickerInitializationFinishedListener(WheelPicker.OnPickerInitializedListener listener) {
        pickerInitListener = listener;
    }

    @Override
    public void onPickerInitialized() {
        // Pre-increment: the first report gives 1 and does nothing, the second gives 2 and runs
        // the listener, and any later report before the next reset runs it again.
        if (++initializedCount >= 2 && pickerInitListener != null) {
            LOG.debug2("Picker initialized: " + initializedCount);
            pickerInitListener.onPickerInitialized();
        }
    }

    public void setRecurringType(RecurringSeriesType recurringType) {
        this.recurringType = recurringType;
    }

    public void setScheduleListener(ScheduleListener listener) {
        scheduleListener = listener;
    }

    final void notifyScheduleChanged() {
        // Reads the listener once into a local; the TimeSlot passed may be null when no real slot
        // is selected.
        ScheduleListener listener = scheduleListener;
        if (listener != null) {
            listener.onScheduleSelected(getRideSchedule());
        }
    }

    public void setShowNow(boolean showNow) {
        dayPicker.setShowNow(true);
        timePicker.setShowNow(showNow);
    }
}
