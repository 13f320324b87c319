/*
 * Analytics parameter map comparing a rescheduled ride's new and old time slots by their opening
 * timestamps. An error type is added only when one is given.
 */
package via.rider.activities;

import android.text.TextUtils;

import java.util.HashMap;

import via.rider.frontend.prescheduled.TimeSlotWindow;

class SchedulePickerChangeParams extends HashMap<String, String> {

    final SchedulePickerActivity activity;
    final TimeSlotWindow newSlot;
    final TimeSlotWindow oldSlot;
    final String errorType;

    SchedulePickerChangeParams(SchedulePickerActivity activity, TimeSlotWindow newSlot, TimeSlotWindow oldSlot, String errorType) {
        this.activity = activity;
        this.newSlot = newSlot;
        this.oldSlot = oldSlot;
        this.errorType = errorType;

        put("new_time", String.valueOf(newSlot.getOpeningTimeSlotsTs()));
        put("old_time", String.valueOf(oldSlot.getOpeningTimeSlotsTs()));
        // TextUtils.isEmpty treats both null and an empty string as absent, so neither adds the
        // error_type key.
        if (!TextUtils.isEmpty(errorType)) {
            put("error_type", errorType);
        }
    }
}
