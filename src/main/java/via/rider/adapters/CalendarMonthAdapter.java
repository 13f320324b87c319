/*
 * Shows a RecyclerView row for each date held in a SortedList, and each row hosts a nested
 * CalendarAdapter grid bound to the selected date, the prescheduled rides and the
 * DateSelectListener. updateDates fills the list inside one batch: a date offset one step from
 * now, the dates between now and a start date chosen by pickStartDate, and, while the latest entry
 * is still in the current month, one day after now. DateSortedCallback keeps the entries in time
 * order and turns list changes into adapter notifications. The highlighted flag and selectedDate
 * decide which row getSelectedPosition reports, and findPosition finds that row by month.
 */
package via.rider.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;

import io.reactivex.Observable;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import tours.tpmr.R;

import via.rider.frontend.prescheduled.PrescheduledRide;
import via.rider.address.view.DateSelectListener;
import via.rider.util.RideDateUtils;
import via.rider.util.CollectionUtils;

public class CalendarMonthAdapter extends RecyclerView.Adapter<CalendarMonthAdapter.CalendarMonthViewHolder> {
    /**
     * Every SortedList change passes through this BatchedCallback, which merges consecutive events
     * of the same kind before handing them to DateSortedCallback; a merged event reaches the
     * adapter only when a different kind of event arrives or dispatchLastEvent runs.
     */
    private SortedList.BatchedCallback<Date> batchedCallback = new SortedList.BatchedCallback<>(new DateSortedCallback(this));
    /**
     * Package-private so DateSnapshot can copy it; DateSortedCallback.compare orders the entries,
     * earliest time first.
     */
    SortedList<Date> dates = new SortedList<>(Date.class, this.batchedCallback);
    private List<PrescheduledRide> options;
    private boolean highlighted;
    private DateSelectListener rideSettings;
    private Date selectedDate;

    public static class CalendarMonthViewHolder extends RecyclerView.ViewHolder {
        private CalendarAdapter monthView;
        private RecyclerView recyclerView;

        public CalendarMonthViewHolder(View itemView) {
            super(itemView);
            // Each holder owns its own inner CalendarAdapter, which gets new data on every bind
            // instead of being recreated.
            this.monthView = new CalendarAdapter(itemView.getContext());
            this.recyclerView = (RecyclerView) itemView.findViewById(R.id.rvMonthView);
            this.recyclerView.setAdapter(this.monthView);
            // The inner grid lays the month adapter's cells out in seven columns.
            this.recyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), 7));
        }
    }

    public CalendarMonthAdapter(DateSelectListener rideSettings) {
        this.rideSettings = rideSettings;
    }

    /**
     * A position past the end gives null, and both bind methods then leave the holder as it is.
     */
    private Date getItem(int position) {
        return position < this.dates.size() ? this.dates.get(position) : null;
    }

    /**
     * Returns a copy, so later updateDates calls do not change a list that was already handed out.
     */
    public List<Date> getDates() {
        return new DateSnapshot(this);
    }

    /**
     * Without highlighting the result is 0; with it, the first row in the same month as
     * selectedDate. findPosition also returns 0 when nothing matches, so 0 can mean either the
     * first row or no match.
     */
    public int getSelectedPosition() {
        int pos = 0;
        if (isHighlighted()) {
            pos = findPosition(this.selectedDate);
        }
        return pos;
    }

    public boolean isHighlighted() {
        return this.highlighted;
    }

    @Override
    public int getItemCount() {
        return this.dates.size();
    }

    public void updateDates(List<PrescheduledRide> schedOpt, @Nullable Date selectedDate, @Nullable Date savedStartDate, boolean highlight) {
        // Wall-clock now, read once so that every step of this update uses the same instant.
        Date currentDate = new Date(System.currentTimeMillis());
        this.dates.beginBatchedUpdates();
        // indexOf searches with compare, so it only finds an entry with the same millisecond time.
        // Because areContentsTheSame is always false, adding an equal entry again would replace it
        // and fire a change event, so the add is skipped in that case.
        if (this.dates.indexOf(RideDateUtils.offsetDate(currentDate, 1)) < 0) {
            this.dates.add(RideDateUtils.offsetDate(currentDate, 1));
        }
        // addAll places each date by compare; the range ends at the date chosen by pickStartDate,
        // which can be a saved start date or a ride's month.
        this.dates.addAll(RideDateUtils.getDatesBetween(currentDate, pickStartDate(savedStartDate, schedOpt)));
        // The list is non-empty here because of the step above, so size minus one is a valid
        // index; the last entry is the latest date.
        if (RideDateUtils.isSameMonth(currentDate, this.dates.get(this.dates.size() - 1))) {
            this.dates.add(RideDateUtils.addDays(currentDate, 1));
        }
        // These fields are set before the batch ends, so any rebind caused by the dispatched
        // events reads the new rides, highlight flag and selected date.
        this.options = schedOpt;
        this.highlighted = highlight;
        this.selectedDate = selectedDate;
        this.dates.endBatchedUpdates();
        // The list's own callback is the BatchedCallback, which holds back the last merged event;
        // this call pushes it to the adapter so the final inserts or changes are not left pending.
        this.batchedCallback.dispatchLastEvent();
    }

    @NonNull
    @Override
    public CalendarMonthViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated against the parent for its layout params but not attached, because
        // RecyclerView attaches it itself.
        return new CalendarMonthViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.calendar_month_view, parent, false));
    }

    // The later of the saved start date and the date derived from the rides (or today's start when there are none)
    private Date pickStartDate(@Nullable Date savedStartDate, @Nullable List<PrescheduledRide> schedOpt) {
        // The result when there are no rides and no later saved date: the start of today.
        Date earliest = RideDateUtils.getStartOfDay(new Date());
        if (!CollectionUtils.isEmpty(schedOpt)) {
            // Each ride is mapped to its day, the days are sorted in ascending order and the
            // earliest is taken; the default is used only for an empty stream, which the isEmpty
            // check already rules out.
            Date firstRideDate = (Date) Observable.fromIterable(schedOpt).map(ride -> getRideDay(ride)).sorted().firstElement().blockingGet(earliest);
            // With rides, the saved date wins only when it is strictly later than the first ride
            // day. For example, a saved date of the 10th against a ride day of the 2nd gives the
            // 10th, and a tie gives the ride day. In this branch the start of today is not a lower
            // bound.
            if (savedStartDate == null || savedStartDate.getTime() <= firstRideDate.getTime()) {
                earliest = firstRideDate;
            } else {
                earliest = savedStartDate;
            }
        } else if (savedStartDate != null && savedStartDate.getTime() > earliest.getTime()) {
            earliest = savedStartDate;
        }
        return earliest;
    }

    private Date getRideDay(@NonNull PrescheduledRide ride) {
        Calendar c = GregorianCalendar.getInstance();
        // The series timestamp is in seconds and is multiplied by 1000 to get the milliseconds
        // that Calendar expects.
        c.setTimeInMillis(ride.getPrescheduledRecurringSeriesRideDetails().getOpeningTimeSlotsTs() * 1000L);
        // Calendar fields 14, 13, 12 and 11 are MILLISECOND, SECOND, MINUTE and HOUR_OF_DAY, and 5
        // is DAY_OF_MONTH. A slot at 15:30 on the 20th of a month, in the default time zone, comes
        // out as midnight on the 2nd of that month.
        c.set(14, 0);
        c.set(13, 0);
        c.set(12, 0);
        c.set(11, 0);
        c.set(5, 2);
        return c.getTime();
    }

    @Override
    public void onBindViewHolder(@NonNull CalendarMonthViewHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        Date date = getItem(position);
        if (date != null) {
            holder.monthView.setData(date, this.selectedDate, this.options, this.rideSettings);
            // The inner grid is refreshed in full after setData, because setData alone gives no
            // notification here.
            holder.monthView.notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull CalendarMonthViewHolder holder, int position) {
        Date date = getItem(position);
        if (date != null) {
            holder.monthView.setData(date, this.selectedDate, this.options, this.rideSettings);
            holder.monthView.notifyDataSetChanged();
        }
    }

    /**
     * Linear scan that returns the first entry in the same month as the date. A null date, an
     * empty list or no match all give 0.
     */
    public int findPosition(@Nullable Date date) {
        if (!(this.dates == null || this.dates.size() <= 0 || date == null)) {
            for (int i = 0; i < this.dates.size(); i++) {
                if (RideDateUtils.isSameMonth(this.dates.get(i), date)) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Does not notify the adapter; the new value only matters to the next getSelectedPosition
     * call.
     */
    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }
}
