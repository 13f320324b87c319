/*
 * Analytics parameter map for a chosen time: the intent's origin extra, the picker's selected date
 * and the activity's selected series type as repeat_method.
 */
package via.rider.activities;

import java.util.HashMap;

import via.rider.components.timepicker.TimeSlot;

class SchedulePickerTimeParams extends HashMap<String, String> {

    final SchedulePickerActivity activity;
    final TimeSlot picker;

    SchedulePickerTimeParams(SchedulePickerActivity activity, TimeSlot picker) {
        this.activity = activity;
        this.picker = picker;
        String origin = activity.getIntent().getStringExtra("via.rider.activities.MyNextJourneysActivity.EXTRA_ORIGIN");

        put("origin", origin);
        // Date.getTime is in milliseconds, so dividing by 1000 gives whole seconds; for example,
        // 90500 becomes 90.
        put("selected_time", String.valueOf(picker.getSelectedDate().getTime() / 1000));
        put("repeat_method", activity.selectedSeriesType);
    }
}
