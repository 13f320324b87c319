/*
 * Callback for a chosen schedule slot; the slot passed may be null.
 */
package via.rider.components.timepicker;

import androidx.annotation.Nullable;

public interface ScheduleListener {
	void onScheduleSelected(@Nullable TimeSlot timeSlot);
}
