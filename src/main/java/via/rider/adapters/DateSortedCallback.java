/*
 * SortedList callback for CalendarMonthAdapter: it orders dates by time, treats dates in the same
 * month as the same item, and forwards each change to the adapter's notify methods.
 */
package via.rider.adapters;

import androidx.recyclerview.widget.SortedList;

import java.util.Date;

import via.rider.util.RideDateUtils;

class DateSortedCallback extends SortedList.Callback<Date> {
    final CalendarMonthAdapter calendarAdapter;

    DateSortedCallback(CalendarMonthAdapter calendarAdapter) {
        this.calendarAdapter = calendarAdapter;
    }

    @Override
    public boolean areItemsTheSame(Date item1, Date item2) {
        return RideDateUtils.isSameMonth(item1, item2);
    }

    @Override
    public boolean areContentsTheSame(Date date, Date t1) {
        // Always false, so replacing a same-month entry that has an equal time always raises
        // onChanged and a rebind.
        return false;
    }

    @Override
    public int compare(Date t1, Date t2) {
        return Long.valueOf(t1.getTime()).compareTo(Long.valueOf(t2.getTime()));
    }

    @Override
    public void onInserted(int position, int count) {
        this.calendarAdapter.notifyItemRangeInserted(position, count);
    }

    @Override
    public void onChanged(int position, int count) {
        // A fresh payload object makes RecyclerView use the payload bind overload instead of a
        // full rebind.
        this.calendarAdapter.notifyItemRangeChanged(position, count, new Object());
    }

    @Override
    public void onMoved(int fromPosition, int toPosition) {
        this.calendarAdapter.notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onRemoved(int position, int count) {
        this.calendarAdapter.notifyItemRangeRemoved(position, count);
    }
}
