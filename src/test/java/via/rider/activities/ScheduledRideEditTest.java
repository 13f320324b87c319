package via.rider.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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

/** J23/J24 on the rider-server stand-in: a booked ride is moved to a later time slot from My next journeys. */
@RunWith(RobolectricTestRunner.class)
public class ScheduledRideEditTest {
    @Rule public LocalServer local = new LocalServer();

    @Test
    @SuppressWarnings("unchecked")
    public void bookedRideIsMovedToALaterSlot() throws Exception {
        MapActivityTest.resetStaticState();
        RiderServer.start();
        RiderServer.get().takePayment = true;
        RiderJourneyTest.signUp("later@example.com", "2025550188"); // the stand-in answers an open session only
        AccountSession rider = new CredentialsRepository(RuntimeEnvironment.getApplication()).getCredentials().get();
        ClientRequest client = new AppInfoProvider(RuntimeEnvironment.getApplication()).buildRequestInfo();
        Coordinates from = new Coordinates(40.758, -73.9855), to = new Coordinates(40.78, -73.96);
        List<Long> slots = ApiManager.getInstance().getViaAPI().getPrescheduledTimeslots(new PrescheduledTimeslotsRequest(rider, 1L, client, from, to))
                .execute().body().getTimeslotOpeningTs();
        ApiManager.getInstance().getViaAPI().bookRecurringPreScheduledRide(new PreScheduledRecurringRequest(rider, 1L,
                new TimeSlotWindow(slots.get(4), null), new PrescheduledRideDetails(new Place(from, "Times Square"), new Place(to, "Museum"),
                1, RecurringSeriesType.OT, null, null), null, client)).execute();

        MyNextJourneysActivity journeys = Robolectric.buildActivity(MyNextJourneysActivity.class).setup().get();
        RecyclerView list = journeys.findViewById(R.id.prescheduledRides);
        LocalServer.idleUntil(() -> list.getAdapter() != null);
        journeys.findViewById(R.id.llCalendarAllRides).performClick();
        LocalServer.idleUntil(() -> list.getChildCount() > 0);
        list.getChildAt(0).findViewById(R.id.rlEditScheduledRide).performClick();
        Intent edit = shadowOf(journeys).getNextStartedActivity();

        SchedulePickerActivity picker = Robolectric.buildActivity(SchedulePickerActivity.class, edit).setup().get();
        LocalServer.idleUntil(() -> picker.findViewById(R.id.progress_layout).getVisibility() == View.GONE);
        ((RideSchedulePicker) picker.findViewById(R.id.tpSchedulePicker)).selectDate(slots.get(8) * 1000);
        picker.findViewById(R.id.btnSetPickupTime).performClick();
        LocalServer.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof PreScheduleConfirmationDialog);
        ShadowDialog.getLatestDialog().dismiss();
        LocalServer.idleUntil(picker::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        List<PrescheduledRide> edited = (List<PrescheduledRide>) shadowOf(picker).getResultIntent()
                .getSerializableExtra("via.rider.activities.SchedulePickerActivity.EXTRA_EDITED_RIDE");
        assertEquals(1, edited.size());
        assertEquals(slots.get(8), edited.get(0).getPrescheduledRecurringSeriesRideDetails().getOpeningTimeSlotsTs());
    }
}
