/*
 * Shows the bookable days on a wheel, with empty padding items before and after them, and links
 * day choice to a time wheel. setDates picks the label pattern, moves each date to the end of its
 * day and hands the result to setDays. setDays rebuilds the adapter and selects the first real day
 * at position 10. The selected wheel position is mirrored in selectedPosition, and dateAt turns it
 * back into a Date by subtracting the ten leading padding positions. As a DayChangeListener it
 * steps one day forward or back when the time wheel crosses into another day, and it rebuilds its
 * labels on reset.
 */
package via.rider.components.timepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;

import io.reactivex.Observable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import tours.tpmr.R;
import via.rider.ViaRiderApplication;
import via.rider.frontend.prescheduled.PlusOneType;
import via.rider.util.CollectionUtils;
import via.rider.util.RideDateUtils;
import via.rider.util.ViaLogger;

public class WheelDayPicker extends WheelPicker<Object> implements DayChangeListener {

    /**
     * onPickerTouched is called before the current selection is reported again on touch.
     * onDaySelected gets a null day for padding positions.
     */
    public interface OnDaySelectedListener {
        void onPickerTouched();

        void onDaySelected(WheelDayPicker wheelDayPicker, int index, String data, Date day);
    }
    private static final ViaLogger LOG = ViaLogger.create(WheelDayPicker.class);

    /**
     * Last selected wheel position, including the ten-position padding offset.
     * setSelectedItemPosition and onItemSelected keep it in step.
     */
    private int selectedPosition = 0;
    /**
     * Days in ascending order; index i is shown at wheel position i + 10.
     */
    private List<Calendar> days = new ArrayList<>();

    private SimpleDateFormat dateFormat;
    private OnDaySelectedListener daySelectedListener;
    private WheelItemAdapter wheelAdapter;

    /**
     * Returned by getDefaultItemPosition; setDays resets it to 0.
     */
    private int defaultPosition;

    public WheelDayPicker(Context context) {
        this(context, null);
    }

    public WheelDayPicker(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelDayPicker(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public WheelDayPicker(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initialize();
    }

    private Date dateAt(int position) {
        Date date = null;
        // Example: position 12 maps to days.get(2), and padding positions give null.
        int datePosition = position - 10;

        if (days.size() > datePosition && datePosition >= 0) {
            date = days.get(datePosition).getTime();
        }

        return date;
    }

    private void initialize() {
        // This pattern is the default until setDates replaces it with one built from string
        // resources.
        dateFormat = new SimpleDateFormat(
            "EEE, " + RideDateUtils.getDayOfMonthPattern() + ", yyyy",
            getCurrentLocale()
        );

        wheelAdapter = new WheelItemAdapter();
        setAdapter(wheelAdapter);
    }

    private Observable<String> getEmptyItemsObservable() {
        return Observable.fromIterable(getEmptyItems());
    }

    @Override
    protected void onItemSnapped(int position, String data) {
        // Only snaps onto padding labels are redirected. A snap above the list goes to the first
        // day at 10, and one below it goes to the last day at size - 11. With 15 days the size is
        // 35, so the last day is at 24.
        if (data.equals(getResources().getString(R.string.scheduler_empty_item))) {
            if (position < 10) {
                setSelectedItemPosition(10);
                onItemSelected(10, wheelAdapter.getItem(10));
            } else if (position >= wheelAdapter.size() - 10) {
                int newPosition = wheelAdapter.size() - 10 - 1;
                setSelectedItemPosition(newPosition);
                onItemSelected(newPosition, wheelAdapter.getItem(newPosition));
            }
        }
    }

    @Override
    protected String formatItem(Object item) {
        return formatDate((Date) item);
    }

    public Date getCurrentDate() {
        return dateAt(super.getCurrentItemPosition());
    }

    @Override
    protected String getCurrentTimeText() {
        return getResources().getString(R.string.scheduler_today);
    }

    public List<Calendar> getDays() {
        // Returns a new empty list instead of null.
        return days != null ? days : new ArrayList<>();
    }

    @Override
    public int getDefaultItemPosition() {
        return defaultPosition;
    }

    public Date getLastAvailableDate() {
        Date result = null;

        // With no days, today is used as the last available date.
        if (days == null || days.isEmpty()) {
            result = new Date();
        } else {
            result = days.get(days.size() - 1).getTime();
        }

        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Runs only when a listener is set. It stops the running fling and reports the remembered
        // position again, so the listener gets the selection that was active when the finger went
        // down.
        if (event.getAction() == MotionEvent.ACTION_DOWN && daySelectedListener != null) {
            daySelectedListener.onPickerTouched();
            stopScrolling();
            LOG.debug2("CHECK_NOW, mNewCurrentPosition = " + selectedPosition);
            onItemSelected(selectedPosition, adapter.getItem(selectedPosition));
        }

        return super.onTouchEvent(event);
    }

    public void setDays(List<Calendar> dateList) {
        // Sorts the caller's own list in place by time.
        Collections.sort(dateList, (calendar, otherCalendar) -> calendar.compareTo(otherCalendar));

        // When today's end-of-day and epochDate's end-of-day are both present, the
        // placeholder entry is dropped so only one entry is left. Equality of Calendar objects
        // depends on the same time-of-day, which toEndOfDay provides.
        if (!CollectionUtils.isEmpty(dateList) && dateList.contains(toEndOfDay(new Date()))
            && dateList.contains(toEndOfDay(epochDate))) {
            dateList.remove(toEndOfDay(epochDate));
        }

        days.clear();
        days.addAll(dateList);

        // The labels are rebuilt as leading padding, one label per sorted day, then trailing
        // padding. blockingGet makes this synchronous, so the selection below applies to the new
        // items.
        wheelAdapter.replaceItems(Observable.concat(getEmptyItemsObservable(), formatDays(dateList), getEmptyItemsObservable()).toList().blockingGet());
        onDataChanged();

        // Selects the first real day; positions 0 to 9 are padding.
        setSelectedItemPosition(10);
        defaultPosition = 0;

    }

    /** The wheel position of the given day, or -1 when the day is not on the wheel. */
    public int findDayPosition(Date date) {
        if (date != null) {
            // Both sides are moved to the end of their day, so any time on the same day matches.
            // For example, the third stored day returns 12.
            Calendar day = toEndOfDay(date);
            for (int i = 0; i < days.size(); i++) {
                if (toEndOfDay(days.get(i).getTime()).equals(day)) {
                    return i + 10;
                }
            }
        }
        return -1;
    }

    /** Formats the days again (the "today" label follows isShowNow), keeping the selection. */
    public void refreshItems() {
        // The position is read before the rebuild so the same index can be selected again
        // afterwards.
        int position = selectedPosition;
        wheelAdapter.replaceItems(Observable.concat(getEmptyItemsObservable(), formatDays(days), getEmptyItemsObservable()).toList().blockingGet());
        onDataChanged();
        setSelectedItemPosition(position);
    }

    public void setOnDaySelectedListener(OnDaySelectedListener daySelectedListener) {
        this.daySelectedListener = daySelectedListener;
    }

    /**
     * This method is overridden to keep selected position of adapter.
     *
     * @param index the item index
     */
    @Override
    public void setSelectedItemPosition(int index) {
        super.setSelectedItemPosition(index);
        selectedPosition = index;
    }

    @Override
    protected void onItemSelected(int position, String data) {
        selectedPosition = position;

        // dateAt returns null for padding positions, and that null is passed on as it is.
        Date selectedDate = dateAt(position);
        if (daySelectedListener != null) {
            daySelectedListener.onDaySelected(this, position, data, selectedDate);
        }
    }

    private Calendar toEndOfDay(Date date) {
        // Uses the default time zone and locale. Two results for dates on the same day are equal,
        // because every time field is forced to the same value.
        Calendar calendar = Calendar.getInstance();

        calendar.setTime(date);
        // For a Gregorian calendar the maximums are 23, 59 and 59, so every date becomes
        // 23:59:59.000 of its day.
        calendar.set(Calendar.HOUR_OF_DAY, calendar.getMaximum(Calendar.HOUR_OF_DAY));
        calendar.set(Calendar.MINUTE, calendar.getMaximum(Calendar.MINUTE));
        calendar.set(Calendar.SECOND, calendar.getMaximum(Calendar.SECOND));
        calendar.set(Calendar.MILLISECOND, 0);

        return calendar;
    }

    public void setDates(List<Date> dateList, PlusOneType timeSlotFormat) {

        // RANGE slots get the long pattern with the year; any other type, including null, gets the
        // short one.
        if (PlusOneType.RANGE.equals(timeSlotFormat)) {
            dateFormat = new SimpleDateFormat(
                ViaRiderApplication.getInstance().getString(R.string.scheduler_day_picker_long_format,
                    "EEE",
                    RideDateUtils.getDayOfMonthPattern(),
                    "yyyy"),
                getCurrentLocale()
            );
        } else {
            dateFormat = new SimpleDateFormat(
                ViaRiderApplication.getInstance().getString(R.string.scheduler_day_picker_short_format,
                    "EEE",
                    RideDateUtils.getDayOfMonthPattern()),
                getCurrentLocale()
            );
        }

        // An empty list is replaced by today alone. distinct drops repeated days, because each
        // date is first moved to 23:59:59.000 and same-day Calendars then compare equal. setDays
        // receives the result.
        loadItems(Observable.fromIterable(CollectionUtils.isEmpty(dateList) ? Collections.singletonList(new Date()) : dateList).map(date -> toEndOfDay(date)).distinct(), this::setDays);
    }

    private Observable<String> formatDays(List<Calendar> days) {
        // Sorts its own stream, so the list passed in is not reordered here.
        return Observable.fromIterable(days).sorted(Calendar::compareTo).map(calendar -> formatDate(calendar.getTime()));
    }

    @Override
    public void onNextDay(TimeSlot timeSlot) {
        // Moves forward only when the selected day lies before the slot's day and the current
        // position is still inside the adapter. Example: day position 12 with a slot on a later
        // day becomes 13.
        if (wheelAdapter != null && wheelAdapter.size() > selectedPosition
            && timeSlot != null && RideDateUtils.isBeforeDay(getCurrentDate(), timeSlot.getStartDate())) {
            ++selectedPosition;
            setSelectedItemPosition(selectedPosition);
        }
    }

    protected String formatDate(Date date) {
        // When showNow is set, today and any earlier day show the today label instead of a
        // formatted date.
        if (isShowNow() && !RideDateUtils.isBeforeDay(new Date(), date)) {
            return getCurrentTimeText();
        }
        return dateFormat.format(date);
    }

    @Override
    public void onPreviousDay(TimeSlot timeSlot) {
        // Never steps back past position 10, the first real day, and moves only when the selected
        // day lies after the slot's day.
        if (selectedPosition > 10 && timeSlot != null && RideDateUtils.isAfterDay(getCurrentDate(), timeSlot.getStartDate())) {
            --selectedPosition;
            setSelectedItemPosition(selectedPosition);
        }
    }

    @Override
    public void onDayChangeReset() {
        refreshItems();
    }
}
