/*
 * Opens the app as a logged-in rider, follows the home screen into the map screen, and checks what
 * the map shows. A mock server answers every request by path. Setup must finish building the map
 * from the intent that home started before either test reads the map field. The dispatcher runs on
 * the server's threads and shares cityAnswered and sentInTheCity with the test thread. Tests
 * advance the main looper in steps until the pickup address, the city id and city-tagged requests
 * appear, or until the drawer shows the account.
 */
package via.rider.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import via.rider.repository.CredentialsRepository;
import via.rider.testing.LocalServer;

/**
 * The map screen on the host stand-ins (stubs/host): a rider with stored credentials starts the app,
 * the map arrives, the device's position (Times Square) is reverse geocoded to the pickup address,
 * the city is fetched from the rider server and later requests carry its id.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapOnTheHostTest {
    @Rule public LocalServer server = new LocalServer();
    MapActivity map;
    /** What the app sent the rider server once it had the city. */
    final List<String> sentInTheCity = new java.util.concurrent.CopyOnWriteArrayList<>();
    /**
     * Set to true on the first city request and never reset, so it splits the run into before and
     * after the city is known.
     */
    volatile boolean cityAnswered;

    /**
     * One polygon, a box from lat 40.70 to 40.82 and lng -74.03 to -73.93, tied to city_id 1,
     * which is the id the first test waits for the app to adopt.
     */
    static final String POLYGONS = "{\"polygons\":[{\"id\":1,\"city_id\":1,\"label\":\"Manhattan\",\"is_airport\":false,\"manual_whitelist_selection\":false,\"points\":[{\"lat\":40.70,\"lng\":-74.03},"
            + "{\"lat\":40.82,\"lng\":-74.03},{\"lat\":40.82,\"lng\":-73.93},{\"lat\":40.70,\"lng\":-73.93}]}]}";

    /**
     * Account body whose first and last name and E.164 phone are what the drawer test expects to
     * see rendered.
     */
    static final String ACCOUNT = "{\"rider_account\":{\"rider_profile\":{\"name\":{\"first_name\":\"Ada\",\"last_name\":\"Lovelace\"},"
            + "\"contact\":{\"email\":\"ada@example.com\",\"phone\":\"(202) 555-0123\",\"phone_details\":{\"country_iso_code\":\"US\","
            + "\"e164Format\":\"+12025550123\",\"country_code\":\"+1\"}}},\"account_balance\":{}}}";

    @Before
    public void riderOpensTheApp() throws Exception {
        // Clears static state kept from earlier tests so each test starts from a fresh app.
        MapActivityTest.resetStaticState();
        server.server.setDispatcher(new okhttp3.mockwebserver.Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                // The check runs before the flag is updated, so the city request's own body is
                // never recorded. For example, city/get is skipped and sets the flag, and a
                // following polygon/get body is recorded.
                if (cityAnswered) {
                    sentInTheCity.add(request.getBody().readUtf8());
                }
                cityAnswered |= path.equals("/ops/rider/city/get");
                // Exact paths get canned bodies, and heartbeat is matched by substring. Any other
                // path gets null, which becomes a 500 response with body "{}".
                String body = path.equals("/ops/rider/city/get") ? LocalServer.CITY : path.equals("/ops/rider/city/polygon/get") ? POLYGONS
                        : path.contains("heartbeat") ? "{}" : path.equals("/account/rider/get") ? ACCOUNT : null;
                return new MockResponse().setResponseCode(body == null ? 500 : 200).setBody(body == null ? "{}" : body);
            }
        });
        // Stores rider id 7 and a token so the home screen starts the app as a logged-in rider.
        new CredentialsRepository(RuntimeEnvironment.getApplication()).saveCredentials(7L, "tok");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Each poll moves the main looper 200 ms forward. Peeking leaves the started intent
        // queued, so getNextStartedActivity below still returns it.
        LocalServer.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return shadowOf(home).peekNextStartedActivity() != null;
        });
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), open.getComponent().getClassName());
        // Builds the map from home's own intent so any extras home put on it reach MapActivity.
        map = Robolectric.buildActivity(MapActivity.class, open).setup().get();
    }

    @Test
    public void theMapArrivesWithThePickupAtThePlaceNearestTheRider() throws Exception {
        LocalServer.idleUntil(() -> map.getGoogleMapController2() != null && "1560 Broadway, New York".equals(map.getPickupDropoffController().getPickupAddress()));
        // Each poll moves the looper one second. It passes only once the city id is 1 and some
        // request sent after the city answer carries "city_id":1 in its body.
        LocalServer.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return Long.valueOf(1).equals(map.getCityId2()) && sentInTheCity.stream().anyMatch(body -> body.contains("\"city_id\":1"));
        });

        // Texts are gathered from the whole decor view after drawing, so the assertions check
        // rendered text and not just field values.
        PayScreens.draw(map, "map-screen");
        List<String> texts = new ArrayList<>();
        via.rider.AppStartTest.collectTexts(map.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.contains("1560 Broadway, New York"));
        assertFalse(texts.toString(), texts.toString().contains("Google Play services"));
    }

    @Test
    public void theMenuShowsTheRidersNameAndPhone() {
        android.view.View hamburger = map.findViewById(tours.tpmr.R.id.rlDrawerMenuButton);
        // Opens the drawer through its button. drawFramesUntil keeps drawing until the menu is
        // open and both views are shown with the account's name and E.164 phone.
        AccountScreens.tap(hamburger);
        android.widget.TextView name = map.findViewById(tours.tpmr.R.id.drawer_username), phone = map.findViewById(tours.tpmr.R.id.drawer_phone);
        MainMenuTest.drawFramesUntil(map, () -> map.drawerLayout.isMenuOpen() && name.isShown() && phone.isShown()
                && "Ada Lovelace".contentEquals(name.getText()) && "+12025550123".contentEquals(phone.getText()));
    }
}
