/*
 * Relays day-wheel events to the owning schedule picker: a chosen date is first passed to its time
 * wheel, then the schedule change is announced; a touch on the day wheel starts a centre drag on
 * the time wheel.
 */
package via.rider.components.timepicker;

import java.util.Date;

class DayPickerListener implements WheelDayPicker.OnDaySelectedListener {
	final RideSchedulePicker picker;

	DayPickerListener(RideSchedulePicker picker) {
		this.picker = picker;
	}

	@Override
	public void onDaySelected(WheelDayPicker picker, int position, String name, Date date) {
		RideSchedulePicker.LOG.debug2("CHECK_NOW, onDaySelected");
		this.picker.timePicker.onDayChanged(date);
		this.picker.notifyScheduleChanged();
	}

	@Override
	public void onPickerTouched() {
		this.picker.timePicker.beginCenterDrag();
	}
}
