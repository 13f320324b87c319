/*
 * Exercises the screen shown while a booked proposal waits for a driver. The searching helper
 * queues one heartbeat reply, builds the activity with proposal id 55, and checks that id appears
 * in the request body. Each test then waits for the screen to finish and inspects the result code
 * and extras: a found or accepted driver ends with RESULT_OK, while no driver or a rider cancel
 * ends with RESULT_CANCELED.
 */
package via.rider.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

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
import via.rider.repository.RideRepository;
import via.rider.testing.LocalServer;

/** J15 waiting for a driver after booking, J21 cancelling the pending request. */
@RunWith(RobolectricTestRunner.class)
public class SearchingForDriverActivityTest {
    @Rule public LocalServer server = new LocalServer();

    @Before
    public void loggedIn() throws Exception {
        MapActivityTest.resetStaticState();
        new CredentialsRepository(RuntimeEnvironment.getApplication()).saveCredentials(7L, "tok");
    }

    /**
     * The heartbeat reply is queued before setup, because building the activity sends the first
     * request.
     */
    private SearchingForDriverActivity searching(String heartbeat) throws Exception {
        server.reply(200, heartbeat);
        SearchingForDriverActivity activity = Robolectric.buildActivity(SearchingForDriverActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchingForDriverActivity.class).putExtra("proposalId", 55L)).setup().get();
        String body = server.request().getBody().readUtf8();
        assertTrue(body, body.contains("55"));
        return activity;
    }

    @Test
    public void foundDriverReturnsTheRideToTheMap() throws Exception {
        SearchingForDriverActivity activity = searching("{\"current_ride_details\":{\"ride_id\":900,\"ride_status\":\"ACCEPTED\"}}");
        LocalServer.idleUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertNotNull(shadowOf(activity).getResultIntent().getSerializableExtra("heartBeat"));
        // A heartbeat with current ride details also stores its ride id, 900, in RideRepository.
        assertEquals(Long.valueOf(900), new RideRepository(activity).getRideId().orElse(null));
    }

    @Test
    public void acceptedBeforeTheRideDetailsComeStillReturnsToTheMap() throws Exception {
        // Only the pending status is ACCEPTED here, with no current ride details, yet the screen
        // still finishes with RESULT_OK.
        SearchingForDriverActivity activity = searching("{\"pending_ride_status\":\"ACCEPTED\"}");
        LocalServer.idleUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void noAvailableDriverReturnsTheServerMessage() throws Exception {
        SearchingForDriverActivity activity = searching("{\"pending_ride_status\":\"NO_AVAILABLE_DRIVER\",\"no_available_driver_message\":\"All busy\"}");
        LocalServer.idleUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        // The server's no_available_driver_message is passed back under the
        // noAvailableDriverMessage extra alongside RESULT_CANCELED.
        assertEquals("All busy", shadowOf(activity).getResultIntent().getStringExtra("noAvailableDriverMessage"));
    }

    @Test
    public void cancellingTheRequestCancelsTheProposal() throws Exception {
        SearchingForDriverActivity activity = searching("{\"pending_ride_status\":\"SEARCHING_FOR_DRIVER\"}");
        RideFromTheStartTest.tap(activity.findViewById(R.id.closeBtn));
        // The cancel reply is queued after the close tap but before the dialog's positive button,
        // since only that confirmation sends the cancel request.
        server.reply(200, "{}");
        RideFromTheStartTest.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive));
        assertEquals("/ops/rider/proposal/cancel", server.request().getPath());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
