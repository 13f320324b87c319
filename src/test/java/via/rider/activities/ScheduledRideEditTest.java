/*
 * Books three one-off prescheduled rides through the app's own API client, then walks the My next
 * journeys list. It opens the editor for the earliest ride, moves that ride to a later slot, hands
 * the picker's result back to the list, and cancels the ride that is then first. Rows are read by
 * adapter position, because after a move the list's child views are no longer in row order. The
 * steps must run in this order, since each wait relies on the server and list state the previous
 * step left.
 */
package via.rider.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import tours.tpmr.R;
import via.rider.components.timepicker.RideSchedulePicker;
import via.rider.dialogs.PreScheduleConfirmationDialog;
import via.rider.frontend.ApiManager;
import via.rider.frontend.account.AccountSession;
import via.rider.frontend.client.ClientRequest;
import via.rider.frontend.entity.location.Coordinates;
import via.rider.frontend.entity.location.Place;
import via.rider.frontend.prescheduled.PrescheduledRide;
import via.rider.frontend.prescheduled.PrescheduledRideDetails;
import via.rider.frontend.prescheduled.RecurringSeriesType;
import via.rider.frontend.prescheduled.TimeSlotWindow;
import via.rider.frontend.requests.body.PreScheduledRecurringRequest;
import via.rider.frontend.requests.body.PrescheduledTimeslotsRequest;
import via.rider.repository.CredentialsRepository;
import via.rider.stubs.server.RiderServer;
import via.rider.testing.LocalServer;
import via.rider.util.AppInfoProvider;

/** J23/J24 on the rider-server stand-in: a booked ride is moved to a later time slot from My next journeys, then another is cancelled. */
@RunWith(RobolectricTestRunner.class)
public class ScheduledRideEditTest {
    @Rule public LocalServer local = new LocalServer();

    @Test
    @SuppressWarnings("unchecked")
    public void bookedRideIsMovedToALaterSlotAndACancelAfterItDropsTheCancelledRow() throws Exception {
        MapActivityTest.resetStaticState();
        // The rider server is started and its takePayment flag is set before sign-up; the sign-up,
        // bookings and list below all talk to it.
        RiderServer.start();
        RiderServer.get().takePayment = true;
        RiderJourneyTest.signUp("later@example.com", "2025550188"); // the stand-in answers an open session only
        // getCredentials returns an Optional, and get() fails the test here if sign-up stored no
        // session.
        AccountSession rider = new CredentialsRepository(RuntimeEnvironment.getApplication()).getCredentials().get();
        ClientRequest client = new AppInfoProvider(RuntimeEnvironment.getApplication()).buildRequestInfo();
        Coordinates from = new Coordinates(40.758, -73.9855), to = new Coordinates(40.78, -73.96);
        // Fetches the offered opening times in epoch seconds; they are indexed below and
        // multiplied by 1000 for the picker.
        List<Long> slots = ApiManager.getInstance().getViaAPI().getPrescheduledTimeslots(new PrescheduledTimeslotsRequest(rider, 1L, client, from, to))
                .execute().body().getTimeslotOpeningTs();
        // Books slots 4, 5 and 6 as one-off (OT) rides, so the list holds three rides in time
        // order and slot 8 stays free as a later target.
        for (int slot : new int[] {4, 5, 6}) {
            ApiManager.getInstance().getViaAPI().bookRecurringPreScheduledRide(new PreScheduledRecurringRequest(rider, 1L,
                    new TimeSlotWindow(slots.get(slot), null), new PrescheduledRideDetails(new Place(from, "Times Square"), new Place(to, "Museum"),
                    1, RecurringSeriesType.OT, null, null), null, client)).execute();
        }

        ActivityController<MyNextJourneysActivity> screen = Robolectric.buildActivity(MyNextJourneysActivity.class).setup();
        MyNextJourneysActivity journeys = screen.get();
        RecyclerView list = journeys.findViewById(R.id.prescheduledRides);
        TextView title = journeys.findViewById(R.id.tvScreenTitle);
        LocalServer.idleUntil(() -> list.getAdapter() != null);
        AccountScreens.tap(journeys.findViewById(R.id.llCalendarAllRides));
        // Waits on both the child count and the title text, since an adapter being set does not
        // yet mean the rows and the count are shown.
        LocalServer.idleUntil(() -> list.getChildCount() == 3 && "Upcoming rides (3)".contentEquals(title.getText()));
        View third = row(list, 2); // the rows fit the phone's screen: the third ride's Edit and Cancel journey show too
        assertTrue(third.findViewById(R.id.tvCancelJourney).getGlobalVisibleRect(new android.graphics.Rect())
                && third.findViewById(R.id.rlEditScheduledRide).getGlobalVisibleRect(new android.graphics.Rect()));
        // Records the three pickup texts in list order, so later waits can compare positions after
        // the move and the cancel.
        String[] times = {pickupTime(list, 0), pickupTime(list, 1), pickupTime(list, 2)};
        AccountScreens.tap(row(list, 0).findViewById(R.id.rlEditScheduledRide));
        // The edit tap starts the picker with this intent; it is used to build the picker and is
        // later passed back with the result, so the list takes it as the answer to its own
        // request.
        Intent edit = shadowOf(journeys).getNextStartedActivity();

        SchedulePickerActivity picker = Robolectric.buildActivity(SchedulePickerActivity.class, edit).setup().get();
        LocalServer.idleUntil(() -> picker.findViewById(R.id.progress_layout).getVisibility() == View.GONE);
        ((RideSchedulePicker) picker.findViewById(R.id.tpSchedulePicker)).selectDate(slots.get(8) * 1000);
        AccountScreens.tap(picker.findViewById(R.id.btnSetPickupTime));
        // Setting the new time shows a confirmation dialog, and the picker finishes only after
        // that dialog is dismissed.
        LocalServer.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof PreScheduleConfirmationDialog);
        ShadowDialog.getLatestDialog().dismiss();
        LocalServer.idleUntil(picker::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        List<PrescheduledRide> edited = (List<PrescheduledRide>) shadowOf(picker).getResultIntent()
                .getSerializableExtra("via.rider.activities.SchedulePickerActivity.EXTRA_EDITED_RIDE");
        assertEquals(1, edited.size());
        // The returned ride carries slot 8 as its opening time, later than every booked slot.
        assertEquals(slots.get(8), edited.get(0).getPrescheduledRecurringSeriesRideDetails().getOpeningTimeSlotsTs());

        // back on the list, the moved ride sorts last; cancelling the ride now first removes that row and the count drops
        shadowOf(journeys).receiveResult(edit, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // After the result, the second and third rides move up to positions 0 and 1, and the moved
        // ride takes position 2.
        LocalServer.idleUntil(() -> list.getAdapter().getItemCount() == 3 && times[1].equals(pickupTime(list, 0)) && times[2].equals(pickupTime(list, 1)));
        String moved = pickupTime(list, 2);
        // The moved ride's pickup text must match none of the three original times.
        assertFalse(moved, java.util.Arrays.asList(times).contains(moved));
        // Cancels the ride now first, which was originally second, and confirms in the dialog.
        AccountScreens.tap(row(list, 0).findViewById(R.id.tvCancelJourney));
        AccountScreens.tapDialog(R.id.btnPositive);
        LocalServer.idleUntil(() -> "Upcoming rides (2)".contentEquals(title.getText()) && list.getAdapter().getItemCount() == 2);
        // Two rows are left: the originally third ride, then the moved one.
        assertEquals(times[2], pickupTime(list, 0));
        assertEquals(moved, pickupTime(list, 1));
        // Takes the list screen through pause, stop and destroy before the test ends.
        screen.pause().stop().destroy();
    }

    /** The row shown at the position (after a move the list's children are not in their rows' order). */
    private static View row(RecyclerView list, int position) {
        // findViewByPosition returns null when no view is laid out at that position. pickupTime
        // turns that null into an empty string, so the waits keep polling instead of throwing.
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static String pickupTime(RecyclerView list, int position) {
        View row = row(list, position);
        return row == null ? "" : ((TextView) row.findViewById(R.id.tvPickupTime)).getText().toString();
    }
}
