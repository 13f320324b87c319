/*
 * Relays day taps from the month adapter to the owning RidesCalendar. It toggles the tapped day
 * view and keeps the calendar's selectedView and selectedDate fields in step, then may forward the
 * event to the calendar's own listener.
 */
package via.rider.components.calendar;

import android.view.View;

import java.util.Date;

import via.rider.address.view.DateSelectListener;
import via.rider.util.RideDateUtils;

class CalendarDaySelectionListener implements DateSelectListener {

    final RidesCalendar calendar;

    CalendarDaySelectionListener(RidesCalendar calendar) {
        this.calendar = calendar;
    }

    @Override
    public void onDateSelected(View view, Date date, boolean notifySelectionChange) {
        if (!RideDateUtils.isSameDay(calendar.selectedDate, date)) {
            RidesCalendar.LOG.debug2("CHECK_CALENDAR, !isSameDate: " + calendar.selectedDate + ", " + date);

            if (calendar.selectedView != null && !view.equals(calendar.selectedView)) {
                // change the selection state of previous view
                calendar.selectedView.setSelected(false);
            }
            // A tap on a different day toggles the view. selectedDate then follows the view's new
            // state, so it becomes null when the toggle leaves the view deselected.
            view.setSelected(!view.isSelected());
            calendar.selectedView = view;
            calendar.selectedDate = view.isSelected() ? date : null;

        } else {
            RidesCalendar.LOG.debug2("CHECK_CALENDAR, isSameDate: " + calendar.selectedDate + ", " + date);

            // On the day already stored, selection is forced on rather than toggled, so repeated
            // taps never clear it.
            view.setSelected(true);
            calendar.selectedView = view;
        }

        // Both branches reach this point. The event is forwarded only when a listener is set and
        // the caller asked for notification.
        if (calendar.dayClickListener != null && notifySelectionChange) {
            RidesCalendar.LOG.debug2("CHECK_CALENDAR, notifySelectionChange1: " + notifySelectionChange);

            calendar.dayClickListener.onDateSelected(view, date, notifySelectionChange);
        }
    }
}
