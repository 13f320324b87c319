package via.rider.activities;

import static org.junit.Assert.*;

import android.view.View;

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
        LocalServer.idleUntil(() -> journeys.findViewById(R.id.progress_layout).getVisibility() != View.VISIBLE
                && paths.contains("/ops/rider/ride/prescheduled/recurring/get"));
        assertEquals("/ops/rider/proposal/prescheduled/timeslots", paths.get(0));
        assertEquals(View.VISIBLE, journeys.findViewById(R.id.my_next_journeys_empty_container).getVisibility());
        screen.pause().stop().destroy();
    }
}
