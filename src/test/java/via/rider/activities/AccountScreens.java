/*
 * Static helpers the account tests share: they type into fields, tap views with the app's tap
 * debounce waited out, wait for dialogs and started activities, and read, filter and answer
 * requests on a LocalServer. Each wait goes through LocalServer.idleUntil, which keeps the main
 * looper moving while the app works. Callers therefore set the answers with answer before the tap
 * that sends the request.
 */
package via.rider.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import okhttp3.mockwebserver.RecordedRequest;
import org.robolectric.shadows.ShadowDialog;

import tours.tpmr.R;
import via.rider.testing.LocalServer;

/** What a rider sees and does on the account screens: typing, the app's message dialogs, the next screen. */
public final class AccountScreens {

    private AccountScreens() {
    }

    /**
     * Sets the text in one step, with no key events or click, so it leaves the tap timing alone.
     */
    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * Clicks without the checks and waits of tap, so it can hit a view that is hidden, disabled or
     * still inside the debounce window.
     */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        LocalServer.idleUntil(() -> true);
    }

    /** When the last tap came, on the wall clock. */
    private static long lastTapWall;

    /** A tap on a view the rider sees: shown, enabled, with a size and its rectangle on screen; 600 ms after the last
     * tap on the wall clock and on the app's (SingleClickListener drops a second tap within 500 ms on the app's clock,
     * which Thread.sleep does not move), the screen drawn meanwhile. */
    public static void tap(android.view.View view) {
        try {
            // Sleeps only what is left of 600 ms since the last tap. With the last tap at 1000 and
            // the clock at 1200 it sleeps 400 ms; on the first tap lastTapWall is 0, the sum lies
            // in the past and it sleeps 0.
            Thread.sleep(Math.max(0, Math.min(lastTapWall + 600 - System.currentTimeMillis(), 600)));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Moves the main looper's clock 600 ms ahead and runs what falls due, since the sleep
        // above does not move that clock.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        org.junit.Assert.assertTrue(view + " is shown and enabled", view.isShown() && view.isEnabled());
        org.junit.Assert.assertTrue(view + " has a size on screen", view.getWidth() > 0 && view.getHeight() > 0 && view.getGlobalVisibleRect(new android.graphics.Rect()));
        view.performClick();
        // Recorded after the click, so the next tap measures its gap from this one.
        lastTapWall = System.currentTimeMillis();
        LocalServer.idleUntil(() -> true);
    }

    /** A tap on the button of the dialog on top, once the dialog's first frame has laid it out. */
    static void tapDialog(int buttonId) {
        android.view.View button = ShadowDialog.getLatestDialog().findViewById(buttonId);
        // Waits for a laid-out button because tap asserts a non-zero size.
        RideFromTheStartTest.runUntil(() -> button.getHeight() > 0);
        tap(button);
    }

    /** The text of the dialog on top, once it is showing. */
    static String dialogText() {
        LocalServer.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogMessage)).getText().toString();
    }

    /** The next screen the activity opened, waiting for the server's answer. */
    static Intent nextScreen(Activity activity) {
        Intent[] next = new Intent[1];
        // The array carries the result out of the lambda. getNextStartedActivity removes each
        // intent it returns, so a second call gives the activity started after it.
        LocalServer.idleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The next request the app sends (other than the city lookup of screens), running the main looper while the app gets there. */
    static RecordedRequest sent(LocalServer server) throws Exception {
        RecordedRequest[] request = new RecordedRequest[1];
        LocalServer.idleUntil(() -> {
            try {
                // Each poll waits up to 10 ms. A null request or a city lookup keeps the loop
                // going, and a city lookup taken here is consumed for good.
                request[0] = server.server.takeRequest(10, java.util.concurrent.TimeUnit.MILLISECONDS);
                return request[0] != null && !request[0].getPath().equals("/ops/rider/city/get");
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        return request[0];
    }

    /** The first request the app sends to the path, skipping others (e.g. the city lookup of screens). */
    static RecordedRequest sentTo(LocalServer server, String path) throws Exception {
        RecordedRequest request = sent(server);
        // Requests to other paths are taken and dropped, so a later sent call never sees them.
        while (!request.getPath().equals(path)) {
            request = sent(server);
        }
        return request;
    }

    /** Answers each path with the body after it, and every other request with an empty object. */
    static void answer(LocalServer server, String... pathsAndBodies) {
        java.util.Map<String, String> bodies = new java.util.HashMap<>();
        // Reads the arguments as path, body pairs. An odd count throws on the last path, and a
        // repeated path keeps its last body.
        for (int i = 0; i < pathsAndBodies.length; i += 2) {
            bodies.put(pathsAndBodies[i], pathsAndBodies[i + 1]);
        }
        // Replaces any earlier dispatcher, so each call drops the answers set before it.
        server.server.setDispatcher(new okhttp3.mockwebserver.Dispatcher() {
            @Override
            public okhttp3.mockwebserver.MockResponse dispatch(RecordedRequest request) {
                return new okhttp3.mockwebserver.MockResponse().setHeader("Content-Type", "application/json")
                        .setBody(bodies.getOrDefault(request.getPath(), "{}"));
            }
        });
    }

    static JsonNode body(RecordedRequest request) throws Exception {
        return new ObjectMapper().readTree(request.getBody().readUtf8());
    }
}
