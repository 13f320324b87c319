/*
 * Drives DeeplinkingActivity with VIEW intents built from link strings and checks which screen it
 * starts next and with what extras. The open helper can store credentials first, checks that the
 * package manager still routes the link to DeeplinkingActivity, and sets whether the activity is
 * the task root. It then builds and sets up the activity, drains the main looper and returns the
 * first intent started, or null if none was started. Task root models a cold start, and not being
 * task root models a link arriving over a running app. The cold-start test follows the chain
 * through HomeActivity and MapActivity against the rule's mock server.
 */
package via.rider.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import via.rider.repository.CredentialsRepository;
import via.rider.repository.LastFeedbackRepository;
import via.rider.testing.LocalServer;

/** E3: links that open the app land on the page they name, or on the start screen. */
@RunWith(RobolectricTestRunner.class)
public class DeeplinkingActivityTest {

    /**
     * The rule exposes a mock web server through its server field, which the cold-start test
     * scripts with an okhttp3 Dispatcher.
     */
    @Rule
    public LocalServer server = new LocalServer();

    /**
     * Returns the first activity the link started, or null when DeeplinkingActivity started
     * nothing; loggedIn and taskRoot are the two conditions the routing is tested against.
     */
    private Intent open(String link, boolean loggedIn, boolean taskRoot) {
        if (loggedIn) {
            // Credentials are saved before the activity is built, because routing is decided while
            // the activity sets up.
            new CredentialsRepository(RuntimeEnvironment.getApplication()).saveCredentials(7L, "token");
        }
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // Fails early if the manifest stops sending this link to DeeplinkingActivity, which would
        // otherwise make every later assertion test the wrong screen.
        assertEquals(DeeplinkingActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(view, 0).activityInfo.name);
        ActivityController<DeeplinkingActivity> controller = Robolectric.buildActivity(DeeplinkingActivity.class, view);
        // Set before setup(), because the task-root state is read while the activity starts; true
        // means nothing of the app is running behind it.
        shadowOf(controller.get()).setIsTaskRoot(taskRoot);
        controller.setup();
        // Drains posted work so that a start scheduled after onCreate is also captured.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(controller.get()).getNextStartedActivity();
    }

    @Test
    public void menuLinkOpensThePageOverTheRunningApp() {
        // Over a running app the page opens directly, and each query parameter is forwarded as a
        // string extra with the same name.
        Intent next = open("tpmr://menu?page=promo_code_page&promo_code=FREE5", true, false);
        assertEquals(PromoCodesActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("FREE5", next.getStringExtra("promo_code"));
        assertEquals("promo_code_page", next.getStringExtra("page"));
    }

    @Test
    public void coldStartGoesThroughHomeAndTheMapToThePage() {
        Intent next = open("tpmr://menu?page=history_page", true, true);
        // On a cold start the link opens HomeActivity in a cleared task rather than the page
        // itself.
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        // Serves map start paths from MapActivityTest.MAP_START and the account path with
        // MapOnTheHostTest.ACCOUNT; every other path gets an empty JSON object, so unplanned calls
        // still succeed.
        server.server.setDispatcher(new okhttp3.mockwebserver.Dispatcher() {
            @Override
            public okhttp3.mockwebserver.MockResponse dispatch(okhttp3.mockwebserver.RecordedRequest request) {
                return new okhttp3.mockwebserver.MockResponse().setBody(MapActivityTest.MAP_START.getOrDefault(request.getPath(),
                        request.getPath().equals("/account/rider/get") ? MapOnTheHostTest.ACCOUNT : "{}"));
            }
        });
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        // Home starts the map only after its network work, so this waits with peek, which leaves
        // the intent queued for the next line to take.
        LocalServer.idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent map = shadowOf(home).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        MapActivity opened = Robolectric.buildActivity(MapActivity.class, map).setup().get();
        // The page named in the original link (history_page) survives Home and the map, and
        // MapActivity finally opens HistoryActivity.
        assertEquals(HistoryActivity.class.getName(), shadowOf(opened).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pagesBehindOffFeaturesOrLoginOpenOnlyTheApp() {
        Intent next = open("tpmr://menu?page=billing_page", true, true);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // On a cold start the page is dropped and only Home opens, with no page extra.
        assertNull(next.getStringExtra("page"));
        next = open("tpmr://menu?page=notifications_center", true, false);
        // Over a running app this page starts nothing at all, so open returns null.
        assertNull(next);
    }

    @Test
    public void loggedOutRiderIsAskedToLogInBeforeAProposal() {
        // The logged-out case saves no credentials, so the proposal cannot be booked directly.
        Intent next = open("tpmr://proposal?origin_lat=40.7&origin_lng=-74.0", false, false);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Please log in to book this ride.",
                next.getStringExtra("via.rider.activities.AbstractHomeActivity.DEEPLINK_MESSAGE_EXTRA"));
        // The proposal is kept as an extra on the Home intent rather than dropped.
        assertTrue(next.hasExtra("proposal_deeplink_extra"));
    }

    @Test
    public void rateRideLinkKeepsTheRideForFeedbackOnlyWithAValidId() {
        // A decimal-looking id such as 123.0 is still accepted and stored as the long 123.
        open("tpmr://menu?page=rate_ride_page&ride_id=123.0", true, false);
        LastFeedbackRepository feedback = new LastFeedbackRepository(RuntimeEnvironment.getApplication());
        assertEquals(Long.valueOf(123), feedback.getPendingFeedbackRideId());
        open("tpmr://menu?page=rate_ride_page&ride_id=abc", true, false);
        // A non-numeric id clears the pending ride left by the previous link instead of keeping
        // 123.
        assertNull(feedback.getPendingFeedbackRideId());
    }
}
