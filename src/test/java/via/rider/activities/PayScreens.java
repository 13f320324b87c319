/*
 * Helpers shared by the billing screen tests. They save a signed-in rider and city into the app's
 * repositories, script a LocalServer's replies by request path, and read the app's outgoing
 * requests one at a time. They also find, read and confirm the latest message dialog, and can
 * render a screen to a PNG. Requests and dialogs only appear after the main looper runs, so every
 * reader here idles the looper or polls until its condition holds. The path dispatcher lives in a
 * static field tied to one server, so answer must run after the test's server exists and before
 * the app sends the request it scripts.
 */
package via.rider.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import tours.tpmr.R;
import via.rider.frontend.entity.city.CityInfo;
import via.rider.frontend.entity.location.Coordinates;
import via.rider.repository.CityRepository;
import via.rider.repository.CredentialsRepository;
import via.rider.testing.LocalServer;

/** A signed-in rider in a city, and the app's message dialogs, for the billing screen tests. */
final class PayScreens {

    /**
     * Builds one credit card payment method as JSON; for example card(3, "1234", true) gives id 3,
     * last four digits "1234", marked default, and never commuter benefits.
     */
    static String card(int id, String digits, boolean isDefault) {
        return "{\"id\":" + id + ",\"payment_method_type\":\"CREDIT_CARD\",\"is_default\":" + isDefault + ",\"card_details\":{"
                + "\"last_four_digits\":\"" + digits + "\",\"is_commuter_benefits\":false}}";
    }

    /** One persona of this type, active, paying with card 3. */
    static String personas(String type, boolean canAdd) {
        // Returns a key and value without surrounding braces, so callers splice it into a larger
        // object; active persona 1 pays with method 3, so a card built with id 3 is the one the
        // persona uses.
        return "\"personas\":{\"can_add_new_persona\":" + canAdd + ",\"active_persona_id\":1,\"personas\":[{\"persona_id\":1,"
                + "\"persona_type\":\"" + type + "\",\"default_payment_method_id\":3}]}";
    }

    /** Taps a view of one row of the list, once the row shows. */
    static void tapRow(RecyclerView list, int row, int viewId) {
        // Rows are attached only after layout passes on the looper, so it waits for the row first;
        // getChildAt indexes attached views, so row is a position among the rows on screen.
        RideFromTheStartTest.runUntil(() -> list.getChildAt(row) != null);
        AccountScreens.tap(list.getChildAt(row).findViewById(viewId));
        // Runs whatever the tap posted, such as a new screen or a request, before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays the screen out as on a phone and draws it into target/NAME.png (run under @GraphicsMode NATIVE). */
    static java.io.File draw(android.app.Activity activity, String name) throws java.io.IOException {
        // The decor view holds the whole window content, so bars around the content are drawn too.
        return draw(activity.getWindow().getDecorView(), name);
    }

    /** Lays the window's view out as on a phone and draws it into target/NAME.png. */
    static java.io.File draw(View screen, String name) throws java.io.IOException {
        // Exact 1080 by 1920 specs force one phone-sized layout whatever the test configuration;
        // layout must follow measure, or the views keep zero bounds and draw nothing.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(1080, 1920, android.graphics.Bitmap.Config.ARGB_8888);
        screen.draw(new android.graphics.Canvas(bitmap));
        // Relative to the working directory; if target does not exist, FileOutputStream throws
        // FileNotFoundException. PNG is lossless, so the quality argument has no effect.
        java.io.File png = new java.io.File("target/" + name + ".png").getAbsoluteFile();
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(png)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }

    private PayScreens() {
    }

    /**
     * Rider 42 and city 7 are saved so screens that read credentials or the city can start; city
     * id 7 is what later shows up as "city_id":7 in request bodies, and all three city points are
     * the same coordinates.
     */
    static void signIn() {
        new CredentialsRepository(RuntimeEnvironment.getApplication()).saveCredentials(42L, "token");
        Coordinates c = new Coordinates(40.7, -74.0);
        new CityRepository(RuntimeEnvironment.getApplication()).saveCity(new CityInfo(7L, "NYC", c, c, c));
    }

    /** The next request the app sends, running the main looper meanwhile (requests go out from it). */
    static RecordedRequest next(LocalServer server) {
        // A one-slot array lets the lambda hand back the request, since lambdas capture only
        // effectively final locals; each poll waits at most 10 ms, so the looper keeps running
        // between polls, and an interrupt fails the test.
        RecordedRequest[] got = new RecordedRequest[1];
        LocalServer.idleUntil(() -> {
            try {
                return (got[0] = server.server.takeRequest(10, TimeUnit.MILLISECONDS)) != null;
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        return got[0];
    }

    /** Answers by path, so the order of the app's side requests (city, account ...) doesn't matter; others get 500. */
    static void answer(LocalServer server, String path, int code, String json) {
        // The table is replaced only when the server changes, so replies added for the same server
        // build up and a later answer for a path overwrites the earlier one, while a new test's
        // server starts with an empty table.
        if (routes == null || routes.owner != server) {
            routes = new Routes(server);
            server.server.setDispatcher(routes);
        }
        // The same response object is served for every request to that path, not just the first.
        routes.replies.put(path, new MockResponse().setResponseCode(code)
                .setHeader("Content-Type", "application/json").setBody(json));
    }

    /** The next request the app sends to the path, skipping others. */
    static RecordedRequest next(LocalServer server, String path) {
        // Requests to other paths are taken and dropped here, so a later next(server) will not see
        // them.
        RecordedRequest r = next(server);
        while (!path.equals(r.getPath())) {
            r = next(server);
        }
        return r;
    }

    /**
     * Static, so it outlives a single test; the owner check decides whether it still applies.
     */
    private static Routes routes;

    private static final class Routes extends Dispatcher {
        /**
         * A concurrent map, because MockWebServer calls dispatch on its own threads while the test
         * thread adds replies.
         */
        final Map<String, MockResponse> replies = new ConcurrentHashMap<>();
        final LocalServer owner;

        Routes(LocalServer owner) {
            this.owner = owner;
        }

        @Override
        public MockResponse dispatch(RecordedRequest request) {
            // Matches the recorded path exactly, query string included, so a path with parameters
            // needs its own entry.
            MockResponse r = replies.get(request.getPath());
            return r != null ? r : new MockResponse().setResponseCode(500).setBody("{}");
        }
    }

    static Dialog dialog() {
        // Idles first so a dialog posted by earlier work exists; only the latest dialog counts,
        // and one already dismissed gives null.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    static String dialogText() {
        Dialog d = dialog();
        // Expects the app's message layout; a dialog without tvDialogMessage makes this throw a
        // NullPointerException.
        return d == null ? null : ((TextView) d.findViewById(R.id.tvDialogMessage)).getText().toString();
    }

    static void pressOk() {
        // Polls because pressOk is often called straight after a request, before its reply has
        // been handled.
        LocalServer.idleUntil(() -> dialog() != null); // the dialog may open a moment after the tap
        AccountScreens.tap(dialog().findViewById(R.id.btnPositive));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
