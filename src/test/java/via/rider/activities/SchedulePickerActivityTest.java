/*
 * Drives the schedule picker screen against a local server that answers with queued replies. One
 * test checks that a chosen time slot comes back to the caller, and the other checks that a failed
 * slot fetch closes the screen with no schedule. Each test first clears static state and stores
 * credentials, so the picker's timeslots request is sent as a logged-in rider. Replies are queued
 * before the activity is built, because setup sends that request at once.
 */
package via.rider.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;


import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import tours.tpmr.R;
import via.rider.repository.CredentialsRepository;
import via.rider.testing.LocalServer;

/** J23: schedule a ride in advance. */
@RunWith(RobolectricTestRunner.class)
public class SchedulePickerActivityTest {
    @Rule public LocalServer server = new LocalServer();

    @Before
    public void loggedIn() throws Exception {
        MapActivityTest.resetStaticState();
        new CredentialsRepository(RuntimeEnvironment.getApplication()).saveCredentials(7L, "tok");
    }

    @Test
    public void pickedTimeSlotIsReturnedToTheBooking() throws Exception {
        // Integer division drops the remainder, rounding the current epoch seconds down to the
        // hour: 7300 becomes 7200. The two offered slots then open exactly two and three hours
        // later.
        long hour = System.currentTimeMillis() / 1000 / 3600 * 3600;
        server.reply(200, "{\"timeslot_opening_ts\":[" + (hour + 7200) + "," + (hour + 10800) + "],\"timeslot_duration_sec\":900,\"timeslot_format_type\":\"RANGE\"}");
        SchedulePickerActivity picker = Robolectric.buildActivity(SchedulePickerActivity.class).setup().get();
        assertEquals("/ops/rider/proposal/prescheduled/timeslots", server.request().getPath());
        // The progress layout hides only once the slots have loaded; selecting a date before then
        // would act on an empty picker.
        LocalServer.idleUntil(() -> picker.findViewById(R.id.progress_layout).getVisibility() == View.GONE);
        ((via.rider.components.timepicker.RideSchedulePicker) picker.findViewById(R.id.tpSchedulePicker)).selectDate((hour + 7200) * 1000);
        AccountScreens.tap(picker.findViewById(R.id.btnSetPickupTime));
        String line = ((android.widget.TextView) picker.findViewById(R.id.tvPuckupDateInfo)).getText().toString();
        assertFalse(line, line.matches(".*\\d:\\d\\d:\\d\\d.*")); // the pickup line holds no raw Date text ("Tue Dec 15 23:59:59 UTC 2026")
        // Tapping Set pickup time both fills the pickup line and finishes the picker, with the
        // schedule under EXTRA_RIDE_SCHEDULE.
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertNotNull(shadowOf(picker).getResultIntent().getSerializableExtra("via.rider.activities.SchedulePickerActivity.EXTRA_RIDE_SCHEDULE"));
    }

    @Test
    public void timeslotsErrorClosesThePickerUnscheduled() throws Exception {
        // A 500 reply makes the picker show an error dialog instead of slots.
        server.reply(500, "{\"error\":{\"message\":\"No slots\"}}");
        SchedulePickerActivity picker = Robolectric.buildActivity(SchedulePickerActivity.class).setup().get();
        // The recorded timeslots request is taken from the server before the test waits for the
        // dialog.
        server.request();
        LocalServer.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        AccountScreens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive));
        assertTrue(picker.isFinishing());
        // Confirming the error dialog finishes with RESULT_CANCELED, so the booking gets no
        // schedule.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
    }
}
