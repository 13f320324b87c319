/*
 * Fills a six-week, 42-cell month grid for a RecyclerView. setData stores the month, the selected
 * day, the rides and the listener, derives the cell counts and builds the dates list, which
 * getItemCount and onBindViewHolder then read. Cells before and after the displayed month are
 * filled from the dates next to it and drawn dimmed, with no ride dot and no click handler set.
 * Binding the cell that matches the selected day reports it to the DateSelectListener through
 * notifySelectionChange.
 */
package via.rider.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import tours.tpmr.R;

import via.rider.AppDefaults;
import via.rider.components.CustomTextView;
import via.rider.frontend.prescheduled.PrescheduledRide;
import via.rider.address.view.DateSelectListener;
import via.rider.util.RideDateUtils;
import via.rider.util.ViaLogger;

/**
 * Custom Adapter for filling the calendar dates in the scheduler view
 */
public class CalendarAdapter extends RecyclerView.Adapter<CalendarAdapter.DayViewHolder> {
	private static final ViaLogger logger = ViaLogger.create(CalendarAdapter.class);

	private Context context;
	/**
	 * One Date per grid cell, 42 after createDates; empty until setData runs, so the grid has no
	 * cells before then.
	 */
	private List<Date> dates = new ArrayList<>();

	private Date displayedMonth;
	private Date selectedDate;
	private List<PrescheduledRide> rides;

	/**
	 * Cells shown before day 1 of the displayed month, from getFirstDayOfWeekIndex; filledCells is
	 * that plus daysInMonth, which is the index of the first trailing cell.
	 */
	private int leadingBlanks;
	private int daysInMonth;
	private int filledCells;

	private DateSelectListener listener;

	public CalendarAdapter(Context context) {
		this.context = context;
	}

	private void createDates() {
		dates = new ArrayList<>();
		// Cells outside the displayed month are cloned from these offset dates, so only the day of
		// month has to be set on each clone.
		final Date nextMonth = RideDateUtils.offsetDate(displayedMonth, 1);
		final Date previousMonth = RideDateUtils.offsetDate(displayedMonth, -1);

		// Always six rows of seven cells, whatever the month's length.
		for(int i = 0; i < 6 * 7; i++) {
			Date dateObject;

			if(i < leadingBlanks) {
				dateObject = (Date) previousMonth.clone();
				// Counts back from the end of the previous month: with 3 leading blanks and a
				// 30-day month, cells 0, 1 and 2 get days 28, 29 and 30.
				int day = i - leadingBlanks + 1 + RideDateUtils.getDaysInMonth(previousMonth);
				dateObject.setDate(day);
			} else if (i > filledCells - 1) {
				dateObject = (Date) nextMonth.clone();
				// Counts up from 1 after the last in-month cell: with 3 leading blanks and 31
				// days, filledCells is 34 and cell 34 gets day 34 - 31 - 3 + 1 = 1.
				dateObject.setDate(i - daysInMonth - leadingBlanks + 1);
			} else {
				dateObject = (Date) displayedMonth.clone();
				dateObject.setMonth(displayedMonth.getMonth());
				dateObject.setDate(i - leadingBlanks + 1);
			}
			dates.add(dateObject);
		}

		logger.debug2("Dates created");
	}

	/**
	 * Returns null while the list is empty; onBindViewHolder then leaves the cell untouched.
	 */
	private Date getItem(int position) {
		if(dates != null && !dates.isEmpty()) {
			return dates.get(position);
		}
		return null;
	}

	@Override
	public int getItemCount() {
		return dates == null ? 0 : dates.size();
	}

	/**
	 * The only place that sets the month-dependent counts and calls createDates, so it must run
	 * before any cell can be shown.
	 */
	public void setData(Date displayedMonth, Date selectedDate, List<PrescheduledRide> rides, DateSelectListener listener) {
		this.displayedMonth = displayedMonth;
		this.listener = listener;
		this.rides = rides;
		this.selectedDate = selectedDate;
		leadingBlanks = RideDateUtils.getFirstDayOfWeekIndex(this.displayedMonth);
		daysInMonth = RideDateUtils.getDaysInMonth(this.displayedMonth);
		filledCells = leadingBlanks + daysInMonth;
		createDates();
	}

	@Override
	public DayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new DayViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.calendar_day_layout, parent, false));
	}

	@Override
	public void onBindViewHolder(DayViewHolder holder, int position) {
		Date dateObject = getItem(position);
		if(dateObject != null) {
			holder.dateText.setText(String.valueOf(dateObject.getDate()));

			boolean isThisMonth = RideDateUtils.isSameMonth(dateObject, displayedMonth);

			// Only cells of the displayed month can show a ride dot and get a click handler.
			if(isThisMonth) {
				boolean hasJournies = hasRideOn(dateObject);
				holder.dotView.setVisibility(hasJournies ? View.VISIBLE : View.GONE);
				holder.dayView.setOnClickListener(new HistoryItemClickListener(this, holder, dateObject));

				// Fires the listener during binding, so it runs again each time the selected cell
				// is rebound.
				if(RideDateUtils.isSameDay(dateObject, selectedDate) && RideDateUtils.isSameMonth(dateObject, displayedMonth)) {
					notifySelectionChange(holder.dayView, dateObject, true);
				}
				holder.dateText.setTextColor(context.getResources().getColorStateList(R.color.scheduler_date_type_color));
				holder.dateText.setAlpha(AppDefaults.MAX_FRACTION);

			}  else {
				holder.dotView.setVisibility(View.GONE);
				holder.dateText.setTextColor(context.getResources().getColorStateList(R.color.scheduler_calendar_outdated_month_date_color));
				holder.dateText.setAlpha(AppDefaults.HALF_FRACTION);
			}
			// The today background is used only when today falls in the displayed month; every
			// other cell gets the plain background, which also resets recycled holders.
			if(RideDateUtils.isSameDay(dateObject, new Date()) && RideDateUtils.isSameMonth(dateObject, displayedMonth)) {
				holder.dayView.setBackgroundResource(R.drawable.calendar_today_bg);
			} else {
				holder.dayView.setBackgroundResource(R.drawable.calendar_day_bg);
			}
		}
	}

	private boolean hasRideOn(Date date) {
		if(rides != null && !rides.isEmpty()) {
			for(PrescheduledRide ride : rides) {
				// Ride timestamps are in seconds and are scaled by 1000 to milliseconds for Date;
				// the loop stops at the first ride on the same day.
				if(RideDateUtils.isSameDay(date, new Date(ride.getPrescheduledRecurringSeriesRideDetails().getOpeningTimeSlotsTs() * 1000L))) {
					return true;
				}
			}
		}
		return false;
	}

	public static class DayViewHolder extends RecyclerView.ViewHolder {

		private CustomTextView dateText;
		private View dotView;
		RelativeLayout dayView;

		public DayViewHolder(View itemView) {
			super(itemView);
			dayView = itemView.findViewById(R.id.rlCalendarDayView);
			dateText = itemView.findViewById(R.id.tvCalendarDayDate);
			dotView = itemView.findViewById(R.id.calendarDotView);
		}
	}

	final void notifySelectionChange(View view, Date day, boolean isSelected) {
		if (listener != null) {
			logger.debug2("CHECK_CALENDAR, notifySelectionChange2: " + isSelected);
			listener.onDateSelected(view, day, isSelected);
		}
	}
}
