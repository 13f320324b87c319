package via.rider.components.timepicker;

/**
 * Callbacks of the time wheel to the day wheel: the chosen slot lies on a later or an earlier day,
 * or the days must be shown again.
 */
public interface DayChangeListener {
	void onNextDay(TimeSlot timeSlot);
	void onPreviousDay(TimeSlot timeSlot);
	void onDayChangeReset();
}
