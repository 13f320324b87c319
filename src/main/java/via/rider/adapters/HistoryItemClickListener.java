/*
 * Handles a click on a calendar day cell by passing that holder's dayView and the date stored at
 * construction to calendarAdapter.notifySelectionChange, with the flag set to true.
 */
package via.rider.adapters;

import android.view.View;

import java.util.Date;

class HistoryItemClickListener implements View.OnClickListener {
    final CalendarAdapter calendarAdapter;
    final CalendarAdapter.DayViewHolder item;
    final Date date;

    HistoryItemClickListener(CalendarAdapter calendarAdapter, CalendarAdapter.DayViewHolder dayViewHolder, Date date) {
        this.calendarAdapter = calendarAdapter;
        this.item = dayViewHolder;
        this.date = date;
    }

    @Override
    public void onClick(View view) {
        this.calendarAdapter.notifySelectionChange(this.item.dayView, this.date, true);
    }
}
