package via.rider.components.timepicker;

/**
 * Callbacks for a TimeSlot selection changing, being confirmed or being reset.
 */
public interface DayChangeListener {
	void onSelectionChanged(TimeSlot selectedTimeSlot);
	void onSelectionConfirmed(TimeSlot selectedTimeSlot);
	void onReset();
}
