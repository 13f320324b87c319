/*
 * Drives the forgot-password screen under Robolectric against a local HTTP server held by the
 * LocalServer rule. The first test chains in the country search screen: the intent the screen
 * starts is replayed into a CountrySearchActivity, and that activity's result intent is handed
 * back through receiveResult, so the picked country code reaches the reset request. The second
 * test answers from RiderServer instead of canned replies and checks that the screen stays open
 * for another try. setUp builds a fresh, fully started activity before each test.
 */
package via.rider.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static via.rider.activities.AccountScreens.*;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import okhttp3.mockwebserver.RecordedRequest;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tours.tpmr.R;
import via.rider.stubs.server.RiderServer;
import via.rider.testing.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordActivityTest {

    @Rule
    public LocalServer server = new LocalServer();

    private ForgotPasswordActivity screen;

    @Before
    public void setUp() {
        screen = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
    }

    @Test
    public void riderPicksACountryAndGetsTheResetSms() throws Exception {
        click(screen, R.id.llCountryCode);
        Intent pick = shadowOf(screen).getNextStartedActivity();
        CountrySearchActivity countries = Robolectric.buildActivity(CountrySearchActivity.class, pick).setup().get();
        // "Isra" must leave exactly two countries in the adapter; the second one is tapped below.
        type(countries, R.id.countries_search_et, "Isra");
        ListView list = countries.findViewById(R.id.countries_list);
        assertEquals(2, list.getAdapter().getCount());
        // The adapter can count rows before the ListView has laid them out, so the app runs until
        // two child views exist before the test reaches into getChildAt(1).
        RideFromTheStartTest.runUntil(() -> list.getChildCount() == 2);
        AccountScreens.tap(list.getChildAt(1).findViewById(R.id.country_info_container));
        assertTrue(countries.isFinishing());
        // Feeds the country screen's result back as if the system had returned it, answering the
        // same intent that was started.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, shadowOf(countries).getResultIntent());
        assertEquals("+972", ((TextView) screen.findViewById(R.id.country_phone_code)).getText().toString());

        type(screen, R.id.cell_phone, "501234567");
        server.reply(200, "{\"message\":\"We sent you an SMS\"}");
        tap(screen.findViewById(R.id.tvSend));
        RecordedRequest request = sent(server);
        assertEquals("/account/rider/password/forgot", request.getPath());
        // The request must carry the code and the number joined: "+972" plus "501234567" gives
        // "+972501234567".
        assertTrue(body(request).toString().contains("+972501234567"));
        assertEquals("We sent you an SMS", dialogText());
        tapDialog(R.id.btnPositive);
        assertTrue(screen.isFinishing());
        // The screen's result tells its caller that the SMS went out; LoginActivityTest passes the
        // same extra back to the login screen.
        assertTrue(shadowOf(screen).getResultIntent().getBooleanExtra("via.rider.ForgotPasswordActivity.EXTRA_SMS_SENT", false));
    }

    @Test
    public void anUnknownNumberIsClearedForAnotherTry() throws Exception {
        RiderServer.start(); // the rider-server stand-in, which knows no rider with this number
        try {
            type(screen, R.id.cell_phone, "2025550199");
            tap(screen.findViewById(R.id.tvSend));
            assertEquals("No rider with this number", dialogText());
            tapDialog(R.id.btnPositive);
            assertEquals("", ((TextView) screen.findViewById(R.id.cell_phone)).getText().toString());
            assertTrue(screen.findViewById(R.id.tvSend).isClickable());
            assertTrue(!screen.isFinishing());
        } finally {
            // Stopped in finally, so a failed assertion does not leave RiderServer running into
            // the next test.
            RiderServer.stop();
        }
    }
}
