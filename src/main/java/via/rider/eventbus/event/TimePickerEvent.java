/*
 * Carries one TimeSlot in a final field, fixed at construction and returned by value().
 */
package via.rider.eventbus.event;

import via.rider.components.timepicker.TimeSlot;

public class TimePickerEvent {
    private final TimeSlot value;

    public TimePickerEvent(TimeSlot value) {
        this.value = value;
    }

    public TimeSlot value() {
        return value;
    }
}
