/*
 * Drives the screen listing a rider's next journeys against a mock server. The first test gets no
 * recurring rides and expects the empty invitation. The second serves one series of two rides,
 * cancels the first and expects the list to shrink. Both tests reset static state and store
 * credentials before building the activity, and tear it down at the end. Dispatchers run on the
 * server's threads and write to copy-on-write lists that the test thread polls.
 */
package via.rider.activities;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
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

/** J24: my next journeys. */
@RunWith(RobolectricTestRunner.class)
public class MyNextJourneysActivityTest {
    @Rule public LocalServer server = new LocalServer();

    @Test
    public void noScheduledRidesShowsTheInvitationToSchedule() throws Exception {
        MapActivityTest.resetStaticState();
        new CredentialsRepository(RuntimeEnvironment.getApplication()).saveCredentials(7L, "tok");
        // Paths are recorded in arrival order so the test can check which request the screen sends
        // first.
        List<String> paths = new CopyOnWriteArrayList<>();
        server.server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                paths.add(request.getPath());
                return new MockResponse().setBody(request.getPath().contains("recurring/get")
                        ? "{\"prescheduled_recurring_series\":[],\"prescheduled_recurring_series_rides\":[]}" : "{}");
            }
        });
        org.robolectric.android.controller.ActivityController<MyNextJourneysActivity> screen =
                Robolectric.buildActivity(MyNextJourneysActivity.class).setup();
        MyNextJourneysActivity journeys = screen.get();
        // Waits until the spinner is gone and the recurring list has been requested, so the empty
        // container's state is final.
        LocalServer.idleUntil(() -> journeys.findViewById(R.id.progress_layout).getVisibility() != View.VISIBLE
                && paths.contains("/ops/rider/ride/prescheduled/recurring/get"));
        // The timeslots request has to be the very first one the screen sends.
        assertEquals("/ops/rider/proposal/prescheduled/timeslots", paths.get(0));
        assertEquals(View.VISIBLE, journeys.findViewById(R.id.my_next_journeys_empty_container).getVisibility());
        // Tears the activity down so it cannot keep calling the server after the test.
        screen.pause().stop().destroy();
    }

    @Test
    public void cancellingOneRideOfASeriesSendsItsIdAndDropsItFromTheList() throws Exception {
        MapActivityTest.resetStaticState();
        new CredentialsRepository(RuntimeEnvironment.getApplication()).saveCredentials(7L, "tok");
        // Both rides are set in the future in epoch seconds, with ride2 one day after ride1. For
        // example, if now is 1000000, ride1 is at 1172800 and ride2 at 1259200.
        long day = System.currentTimeMillis() / 1000 + 2 * 86400;
        String series = "{\"id\":5,\"rides_number\":2,\"prescheduled_recurring_series_details\":{\"recurring_series_type\":\"D\","
                + "\"n_passengers\":1,\"origin\":{\"geocoded_addr\":\"Home\"},\"destination\":{\"geocoded_addr\":\"Work\"}}}";
        String ride2 = "{\"id\":102,\"prescheduled_recurring_series_id\":5,\"prescheduled_recurring_series_ride_details\":{\"opening_timeslot_ts\":" + (day + 86400) + "}}";
        String ride1 = "{\"id\":101,\"prescheduled_recurring_series_id\":5,\"prescheduled_recurring_series_ride_details\":{\"opening_timeslot_ts\":" + day + "}}";
        List<String> cancels = new CopyOnWriteArrayList<>();
        server.server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Records the cancel body and reports it as cancelled.
                if (request.getPath().endsWith("/recurring/cancel")) {
                    cancels.add(request.getBody().readUtf8());
                    return new MockResponse().setBody("{\"is_canceled\":true}");
                }
                // The recurring list holds ride1 only while no cancel has been recorded, so the
                // reload after a cancel returns just ride2.
                return new MockResponse().setBody(request.getPath().contains("recurring/get")
                        ? "{\"prescheduled_recurring_series\":[" + series + "],\"prescheduled_recurring_series_rides\":["
                        + (cancels.isEmpty() ? ride1 + "," : "") + ride2 + "]}" : "{}");
            }
        });
        org.robolectric.android.controller.ActivityController<MyNextJourneysActivity> screen =
                Robolectric.buildActivity(MyNextJourneysActivity.class).setup();
        MyNextJourneysActivity journeys = screen.get();
        RecyclerView list = journeys.findViewById(R.id.prescheduledRides);
        LocalServer.idleUntil(() -> list.getAdapter() != null);
        // Switches to the tab listing all rides and waits until at least one row is laid out.
        AccountScreens.tap(journeys.findViewById(R.id.llCalendarAllRides));
        LocalServer.idleUntil(() -> list.getChildCount() > 0);
        // The first row's pickup time is kept so the test can later prove that another ride moved
        // into that row.
        String firstRide = pickupTime(list);
        AccountScreens.tap(list.getChildAt(0).findViewById(R.id.tvCancelJourney));
        // In this confirmation dialog, btnNegative is the button that goes on to send the cancel.
        AccountScreens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnNegative));
        // Waits for exactly one cancel, one remaining item and the spinner gone, so the reload has
        // finished.
        LocalServer.idleUntil(() -> cancels.size() == 1 && list.getAdapter().getItemCount() == 1
                && journeys.findViewById(R.id.progress_layout).getVisibility() != View.VISIBLE);
        // The body must name ride 101 with cancel_all false, meaning only that ride and not the
        // whole series.
        assertTrue(cancels.get(0), cancels.get(0).contains("\"prescheduled_ride_id\":101") && cancels.get(0).contains("\"cancel_all\":false"));
        LocalServer.idleUntil(() -> !firstRide.equals(pickupTime(list)));
        screen.pause().stop().destroy();
    }

    /**
     * Reads the pickup time of the first laid-out row. Callers wait for rows first, because
     * getChildAt(0) is null on an empty list.
     */
    private static String pickupTime(RecyclerView list) {
        return ((TextView) list.getChildAt(0).findViewById(R.id.tvPickupTime)).getText().toString();
    }
}
