/*
 * Shows bookable time slots on a wheel between leading and trailing padding, and keeps a day wheel
 * in step with it. setTimeSlots turns slot start times into TimeSlot objects, decides whether the
 * 'now' item is shown and loads the formatted labels; wheel position i + 10 stands for
 * timeSlots[i]. A slot that starts 1 ms after the epoch is the 'now' placeholder. When a snap
 * lands on a slot of a different day from selectedSlot, the DayChangeListener is told to step back
 * or forward. onDayChanged works the other way: it moves the wheel to the slot nearest the same
 * time of day on a newly picked day.
 */
package via.rider.components.timepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;

import io.reactivex.functions.Predicate;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.joda.time.LocalDate;

import tours.tpmr.R;
import via.rider.frontend.prescheduled.PlusOneType;
import via.rider.util.CollectionUtils;
import via.rider.util.RideDateUtils;
import via.rider.util.ViaLogger;

public class WheelTimePicker extends WheelPicker<Object> {

    private final ViaLogger LOG = ViaLogger.create(WheelTimePicker.class);

    /**
     * Slots in display order; index i is wheel position i + 10.
     */
    private List<TimeSlot> timeSlots;
    /**
     * Slot of the last selection. onItemSnapped compares its day with the newly snapped slot to
     * detect a change of day.
     */
    private TimeSlot selectedSlot;
    private ScheduleListener scheduleListener;
    private DayChangeListener dayChangeListener;
    /**
     * Day last shown, which lets onDayChanged skip repeated calls for the same day.
     */
    private Date currentDate = null;

    private PlusOneType formatType;
    private WheelItemAdapter adapter;

    public WheelTimePicker(Context context) {
        this(context, null);
    }

    public WheelTimePicker(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelTimePicker(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public WheelTimePicker(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setTimeSlots(List<Date> slotStarts,
                             Long slotDuration,
                             PlusOneType slotFormat,
                             long slotShift) {
        formatType = slotFormat;

        timeSlots = new ArrayList<>();
        boolean showNow = CollectionUtils.isEmpty(slotStarts);

        for (Date slotTime : slotStarts) {
            // slotDuration is in seconds: a 10:00 start with 900 gives a 10:15 end.
            timeSlots.add(new TimeSlot(slotTime, new Date(slotTime.getTime() + slotDuration * 1000)));
            // Any slot on or before today turns on the 'now' item.
            if (!RideDateUtils.isBeforeDay(new Date(), slotTime)) {
                showNow = true;
            }
        }

        setShowNow(showNow);
        // An empty list sets showNow, so get(0) is only reached when there is at least one slot.
        // Without 'now', a 1 ms placeholder at the head is dropped.
        if (!showNow && timeSlots.get(0).getStartDate().getTime() == 1) {
            timeSlots.remove(0);
        }

        // Labels are built as padding, one label per slot with slotShift applied for display, then
        // padding. The callback attaches a new adapter and selects the default position.
        loadItems(Observable.concat(Observable.fromIterable(getEmptyItems()), Observable.fromIterable(timeSlots).map(timeSlot -> formatSlot(timeSlot, slotShift)), Observable.fromIterable(getEmptyItems())), list -> {
            adapter = new WheelItemAdapter(list);
            setAdapter(adapter);
            setSelectedItemPosition(getDefaultItemPosition());
        });
    }

    @Override
    protected String formatItem(Object item) {
        return formatDate((Date) item);
    }

    public void onDayChanged(Date newDate) {
        LOG.debug2("CHECK_NOW, onDayChanged() : " + ", newDate = " + newDate + ", mCurrentDate = " + currentDate);
        // Ignores null, the day already shown, and calls made before any slots exist.
        if (newDate == null || isSameDay(newDate, currentDate) || getSelectedStartTime() == null) {
            return;
        }

        long initialValue = getSelectedStartTime().getTime();
        Date newCurrentDate = new Date(getSelectedStartTime().getTime());
        // The day is set to 1 before the year and month so the month change cannot roll over. For
        // example, moving from the 31st into February would otherwise land in March before the
        // final setDate.
        newCurrentDate.setDate(1);
        newCurrentDate.setYear(newDate.getYear());
        newCurrentDate.setMonth(newDate.getMonth());
        newCurrentDate.setDate(newDate.getDate());

        if (initialValue == 1) {
            // The 'now' placeholder has no real time of day, so the start of the new day is used
            // instead.
            newCurrentDate = LocalDate.fromDateFields(newCurrentDate).toDateTimeAtStartOfDay().toDate();
        }

        LOG.debug2("CHECK_NOW, onDayChanged(): START");
        // Selects the slot closest to this time, preferring slots on the same day; currentDate is
        // updated only after that.
        setSelectedTime(newCurrentDate.getTime());

        LOG.debug2("CHECK_NOW, onDayChanged(), END, current time : " + newCurrentDate);
        setCurrentDate(newDate);
    }

    @Override
    protected String getCurrentTimeText() {
        return getResources().getString(R.string.scheduler_now);
    }

    @Override
    public int getDefaultItemPosition() {
        // With 'now' shown, the first slot at position 10 is the default; otherwise it is the slot
        // closest to the current time.
        return isShowNow() ? 10 : getItemPosition(System.currentTimeMillis());
    }

    public String getFormattedTimeFrame() {
        // Returns the label at the current position, which is a padding label when the wheel rests
        // there.
        return adapter.getItem(getCurrentItemPosition());
    }

    public Date getLastAvailableTimeSlot() {
        Date result;

        if (CollectionUtils.isEmpty(timeSlots)) {
            result = null;
        } else {
            result = timeSlots.get(timeSlots.size() - 1).getStartDate();
        }

        return result;
    }

    public Date getSelectedEndTime() {
        if (PlusOneType.RANGE.equals(formatType) && !CollectionUtils.isEmpty(timeSlots)) {
            int currentPos = getCurrentItemPosition() - 10;
            // Positions outside the slots fall back to the first slot.
            int safePos = currentPos >= 0 && currentPos < timeSlots.size() ? currentPos : 0;

            return timeSlots.get(safePos).getEndDate();
        }
        // Formats other than RANGE have no separate end, so the start time is returned.
        return getSelectedStartTime();
    }

    public Date getSelectedStartTime() {
        if (!CollectionUtils.isEmpty(timeSlots)) {
            int currentPos = getCurrentItemPosition() - 10;
            int safePos = currentPos >= 0 && currentPos < timeSlots.size() ? currentPos : 0;

            return timeSlots.get(safePos).getStartDate();
        } else {
            return null;
        }
    }

    public PlusOneType getTimeslotFormatType() {
        return formatType;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (dayChangeListener != null) {
                // The touch first resets the day labels. The schedule is cleared with null only
                // when a day listener is set.
                dayChangeListener.onDayChangeReset();
                if (scheduleListener != null) {
                    scheduleListener.onScheduleSelected(null);
                }
            }
        }

        return super.onTouchEvent(event);
    }

    public void setCurrentDate(Date currentDate) {
        this.currentDate = currentDate;
    }

    public void setDayChangeListener(DayChangeListener dayChangeListener) {
        this.dayChangeListener = dayChangeListener;
    }

    public void setScheduleListener(ScheduleListener scheduleValueListener) {
        this.scheduleListener = scheduleValueListener;
    }

    @Override
    public void setSelectedItemPosition(int index) {
        super.setSelectedItemPosition(index);
        if (CollectionUtils.sizeOf(timeSlots) > 0) {
            // Expects an index from 10 to timeSlots.size() + 9 whenever slots exist, because index
            // - 10 indexes the list directly.
            selectedSlot = timeSlots.get(index - 10);
        }
    }

    @Override
    protected void onItemSelected(int position, String data) {
        // Padding positions above the first slot report nothing.
        if (scheduleListener != null && !CollectionUtils.isEmpty(timeSlots)
            && position - 10 >= 0) {
            scheduleListener.onScheduleSelected(timeSlots.get(position - 10));
        }
    }

    private int getItemPosition(long time) {
        int position = 0;
        if (timeSlots != null && !timeSlots.isEmpty()) {
            LOG.debug2("CHECK_NOW, getItemPosition start");
            // The comparator orders slots by their distance from time. Example: with slots 9:00,
            // 9:30 and 10:00 and a time of 9:40, it picks 9:30 at index 1, which gives position
            // 11.
            Date closestDate = findClosestDate(time, (slot, otherSlot) ->
                Long.compare(Math.abs(slot.getStartDate().getTime() - time), Math.abs(otherSlot.getStartDate().getTime() - time))
            );

            for (int i = 0; i < timeSlots.size(); i++) {
                // Takes the first slot whose start equals the chosen date exactly.
                if (timeSlots.get(i).getStartDate().equals(closestDate)) {
                    position = i;
                    break;
                }
            }
            LOG.debug2("CHECK_NOW, getItemPosition end");
        }

        if (!CollectionUtils.isEmpty(timeSlots) && timeSlots.size() >= position - 1) {
            selectedSlot = timeSlots.get(position);
        }

        // Adds the ten leading padding positions.
        return position + 10;
    }

    // A slot starting at 1 ms is shown as the "now" item
    private String formatSlot(TimeSlot timeSlot, long shift) {
        return timeSlot.getStartDate().getTime() == 1 ? getCurrentTimeText() : formatSlotForType(timeSlot, formatType, shift);
    }

    public Date findSlotDate(Date date) {
        if (date != null && timeSlots != null && !timeSlots.isEmpty()) {
            Date day = date;
            // Returns the earliest slot start on the same calendar day as date; if there is no
            // such slot, the given date comes back unchanged.
            date = Observable.fromIterable(timeSlots).filter((Predicate<TimeSlot>) input1 -> isSameDay(day, input1.getStartDate())).map(TimeSlot::getStartDate).sorted().firstElement().blockingGet(date);
        }
        return date;
    }

    private String formatSlotForType(TimeSlot slot, PlusOneType timeFormat, long shiftByMillis) {
        String result;
        // The shift only moves the displayed times; the stored slots keep their own dates.
        if (PlusOneType.RANGE.equals(timeFormat)) {
            Date from = shiftDate(slot.getStartDate(), shiftByMillis);
            Date to = shiftDate(slot.getEndDate(), shiftByMillis);
            result = RideDateUtils.formatDateRange(from, to);
        } else {
            Date time = shiftDate(slot.getStartDate(), shiftByMillis);
            result = RideDateUtils.formatTime(time);
        }
        return result;
    }

    private Date shiftDate(Date date, long shiftByMillis) {
        // A zero shift returns the same Date instance.
        return shiftByMillis != 0L ? new Date(date.getTime() + shiftByMillis) : date;
    }

    @Override
    protected void onItemSnapped(int position, String data) {
        LOG.debug2("onItemCurrentScroll(pos = " + position + "; item = " + data + ")");
        // Snaps onto leading or trailing padding are clamped to the first or last slot and
        // selected with an empty label. The clamped position is then processed again, so a change
        // of day is still detected.
        if (position < 10) {
            setSelectedItemPosition(10);
            onItemSelected(10, "");
            onItemSnapped(10, data);
        } else if (position >= adapter.size() - 10) {
            setSelectedItemPosition(adapter.size() - 10 - 1);
            onItemSelected(adapter.size() - 10 - 1, "");
            onItemSnapped(adapter.size() - 10 - 1, data);
        } else if (timeSlots != null || !timeSlots.isEmpty()) {
            if (position >= 0 && timeSlots.size() >= position - 10 - 1) {
                TimeSlot timeValue = timeSlots.get(position - 10);

                // A start after 1 ms marks a real slot. Comparing its day with selectedSlot's day
                // decides whether the day wheel steps back or forward; a snap within the same day
                // notifies nothing.
                if (timeValue == null || timeValue.getStartDate() == null || timeValue.getStartDate().getTime() > 1) {
                    if (selectedSlot != null) {
                        if (RideDateUtils.isAfterDay(selectedSlot.getStartDate(), timeValue.getStartDate())) {
                            LOG.debug2("CHECK_NOW, go day back: " + timeValue.getStartDate());
                            setCurrentDate(timeValue.getStartDate());
                            if (dayChangeListener != null) {
                                dayChangeListener.onPreviousDay(timeValue);
                            }
                        } else if (RideDateUtils.isBeforeDay(selectedSlot.getStartDate(), timeValue.getStartDate())) {
                            LOG.debug2("CHECK_NOW, go day next: " + timeValue.getStartDate());
                            setCurrentDate(timeValue.getStartDate());
                            if (dayChangeListener != null) {
                                dayChangeListener.onNextDay(timeValue);
                            }
                        }
                    }
                    selectedSlot = timeValue;
                } else if (timeValue != null && timeValue.getStartDate() != null && timeValue.getStartDate().getTime() == 1) {
                    setCurrentDate(timeValue.getStartDate());
                    if (dayChangeListener != null) {
                        dayChangeListener.onPreviousDay(timeValue);
                    }
                    selectedSlot = timeValue;
                }
            }
        }
    }

    private boolean isSameDay(Date dateA, Date dateB) {
        // Compares local calendar fields through the deprecated Date getters; a null on either
        // side counts as a different day.
        return dateA != null && dateB != null && dateA.getDate() == dateB.getDate()
            && dateA.getMonth() == dateB.getMonth() && dateA.getYear() == dateB.getYear();
    }

    private Date findClosestDate(long target, Comparator<TimeSlot> comparator) {
        Date originalDate = new Date(target);
        List<TimeSlot> filteredSlots = new ArrayList<>();
        LOG.debug2("CHECK_NOW, findClosestValue start, " + timeSlots.size());

        // Only slots on the target's local day are candidates; if there are none, all slots are.
        for (TimeSlot slot : timeSlots) {
            if (isSameDay(originalDate, slot.getStartDate())) {
                filteredSlots.add(slot);
            }
        }

        LOG.debug2("CHECK_NOW, findClosestValue end");

        if (filteredSlots.isEmpty()) {
            filteredSlots = new ArrayList<>(timeSlots);
        }

        // Collections.sort is stable, so equally close slots keep their list order: slots 9:00 and
        // 10:00 with a target of 9:30 give 9:00. At least one slot is needed, since get(0)
        // follows.
        Collections.sort(filteredSlots, comparator);

        return filteredSlots.get(0).getStartDate();
    }

    public void setSelectedTime(long time) {
        // Uses the same closest-slot rule as the default position.
        setSelectedItemPosition(getItemPosition(time));
    }

    protected String formatDate(Date date) {
        return String.format(getCurrentLocale(), "%1$02d", date);
    }
}
