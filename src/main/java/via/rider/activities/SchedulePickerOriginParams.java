/*
 * Analytics parameter map holding the origin string from the activity's intent extra and the
 * device's Android id. origin is null when the extra is missing.
 */
package via.rider.activities;

import java.util.HashMap;

import via.rider.util.AppInfoProvider;

class SchedulePickerOriginParams extends HashMap<String, String> {

    final SchedulePickerActivity activity;

    SchedulePickerOriginParams(SchedulePickerActivity activity) {
        this.activity = activity;

        String origin = activity.getIntent().getStringExtra("via.rider.activities.MyNextJourneysActivity.EXTRA_ORIGIN");
        put("origin", origin);
        put("device_id", AppInfoProvider.getAndroidId(activity));
    }
}
