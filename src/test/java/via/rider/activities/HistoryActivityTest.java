/*
 * Checks the ride history screen against replies set on the LocalServer rule: a one-ride list
 * whose row opens the details screen, and an empty list whose welcome area asks again when tapped.
 * Each test first clears the static state that MapActivityTest resets and logs a rider in, then
 * builds the activity, which sends its history request as it opens. RIDE is a single payment event
 * of type RIDE carrying ride 900, and the details request must echo that id.
 */
package via.rider.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import via.rider.repository.CredentialsRepository;
import via.rider.testing.LocalServer;

/** J25: ride history and a ride's details. */
@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {
    @Rule public LocalServer server = new LocalServer();

    static final String RIDE = "{\"event_ts\":1.7E9,\"event_type\":\"RIDE\",\"credit_balance\":0,\"failed\":false,\"waived\":false,\"post_ride\":false,\"amount_str\":\"$5\",\"ride_details\":{\"ride_id\":900,"
            + "\"pickup_ts\":1.7E9,\"origin_address\":[\"1 Main St\"],\"destination_address\":[\"9 Elm St\"],\"ride_supplier\":\"VIA\"}}";

    @Before
    public void loggedIn() throws Exception {
        // Clears static state that earlier tests leave behind before the credentials for rider 7
        // are saved.
        MapActivityTest.resetStaticState();
        new CredentialsRepository(RuntimeEnvironment.getApplication()).saveCredentials(7L, "tok");
    }

    @Test
    public void historyListsRidesAndOpensTheirDetails() throws Exception {
        server.reply(200, "{\"payment_events\":[" + RIDE + "],\"last_event_ts\":1.7E9}");
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        assertEquals("/ops/rider/payment/history", server.request().getPath());
        // The list's adapter is only set once the reply has been handled, so the test idles until
        // it exists.
        LocalServer.idleUntil(() -> history.adapter != null);
        assertEquals(View.VISIBLE, history.recyclerView.getVisibility());

        // Set before the row is tapped, so the details request finds its reply waiting.
        server.reply(200, "{\"ride_details\":{\"ride_id\":900,\"driver_name\":\"Dana\"}}");
        LocalServer.idleUntil(() -> history.findViewById(tours.tpmr.R.id.history_element_body_container) != null);
        // The first child of the row's body container is tapped; the request this sends must name
        // ride 900.
        AccountScreens.tap(((ViewGroup) history.findViewById(tours.tpmr.R.id.history_element_body_container)).getChildAt(0));
        String body = server.request().getBody().readUtf8();
        assertTrue(body, body.contains("900"));
        LocalServer.idleUntil(() -> shadowOf(history).peekNextStartedActivity() != null);
        Intent details = shadowOf(history).getNextStartedActivity();
        assertEquals(HistoryDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertNotNull(details.getSerializableExtra("extra_history_details_element"));
    }

    @Test
    public void emptyHistoryShowsTheWelcomeAndRetriesOnTap() throws Exception {
        server.reply(200, "{\"payment_events\":[]}");
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        // Takes the opening history request off the server, so the request checked after the tap
        // is the retry.
        server.request();
        LocalServer.idleUntil(() -> history.recyclerView.getVisibility() == View.GONE);
        // A second empty reply waits for the retry that the tap should send.
        server.reply(200, "{\"payment_events\":[]}");
        AccountScreens.tap(history.findViewById(tours.tpmr.R.id.history_empty_container));
        assertEquals("/ops/rider/payment/history", server.request().getPath());
    }
}
