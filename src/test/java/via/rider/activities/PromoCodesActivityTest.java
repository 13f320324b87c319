/*
 * Tests the promo code screen that applies a code on the server. Each test signs in rider 42 in
 * city 7 through PayScreens and opens the screen; submit fills the code and presses Done. Replies
 * are queued with server.reply in the order the app sends requests: the apply call first, then the
 * account reload. The cases cover success, an empty code, a rejected code, a server failure and an
 * expired login.
 */
package via.rider.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static via.rider.activities.PayScreens.dialogText;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import okhttp3.mockwebserver.RecordedRequest;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tours.tpmr.R;
import via.rider.repository.CredentialsRepository;
import via.rider.testing.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class PromoCodesActivityTest {

    @Rule
    public LocalServer server = new LocalServer();

    private PromoCodesActivity activity;

    @Before
    public void open() throws Exception {
        PayScreens.signIn();
        activity = Robolectric.buildActivity(PromoCodesActivity.class).setup().get();
    }

    private void submit(String code) {
        ((EditText) activity.findViewById(R.id.promo_code_et)).setText(code);
        // Clicks directly and then idles, so validation and any request it starts run before the
        // test looks.
        activity.findViewById(R.id.toolbarDone).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void appliesCodeReloadsAccountAndFinishes() throws Exception {
        // Shared rider account fragment; its balance_str is what the screen returns as the ride
        // credit balance.
        String rider = "\"rider_account\":{\"account_balance\":{\"balance_str\":\"$5.00\"},\"payment_methods_details\":[]}";
        server.reply(200, "{\"message\":\"You got $5\"," + rider + "}");
        // Second queued reply, for the account reload that follows a successful apply.
        server.reply(200, "{" + rider + "}");
        submit("FREE5");
        RecordedRequest apply = PayScreens.next(server);
        assertEquals("/account/rider/promo_code/apply", apply.getPath());
        String body = apply.getBody().readUtf8();
        // city_id 7 comes from PayScreens.signIn.
        assertTrue(body, body.contains("\"promo_code\":\"FREE5\"") && body.contains("\"city_id\":7"));
        assertEquals("/account/rider/get", PayScreens.next(server).getPath());
        LocalServer.idleUntil(() -> "You got $5".equals(dialogText()));
        // The result is set when the message shows, before OK is pressed; the screen finishes only
        // after OK.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("$5.00", shadowOf(activity).getResultIntent()
                .getStringExtra("via.rider.activities.RideCreditActivity.EXTRA_RIDE_CREDIT_BALANCE"));
        PayScreens.pressOk();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyCodeIsRefusedWithoutRequest() {
        submit("");
        TextView error = activity.findViewById(R.id.promo_code_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(activity.getString(R.string.error_field_required), error.getText().toString());
        // Local validation leaves Done enabled and sends nothing, so the server records zero
        // requests.
        assertTrue(activity.findViewById(R.id.toolbarDone).isEnabled());
        assertEquals(0, server.server.getRequestCount());
    }

    @Test
    public void invalidCodeShowsServerMessageAndLetsRiderRetry() throws Exception {
        server.reply(400, "{\"error\":\"InvalidPromoCode\",\"message\":\"Code expired\"}");
        submit("OLD");
        PayScreens.next(server);
        LocalServer.idleUntil(() -> "Code expired".equals(dialogText()));
        // Done stays disabled while the server's message is shown and turns back on after OK, with
        // the screen still open.
        assertFalse(activity.findViewById(R.id.toolbarDone).isEnabled());
        PayScreens.pressOk();
        assertTrue(activity.findViewById(R.id.toolbarDone).isEnabled());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void serverFailureLetsTheRiderTryAgain() throws Exception {
        server.reply(500, "{}");
        submit("FREE5");
        PayScreens.next(server);
        // A 500 reply only re-enables Done; the screen stays open.
        LocalServer.idleUntil(() -> activity.findViewById(R.id.toolbarDone).isEnabled());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void authErrorLogsTheRiderOut() throws Exception {
        server.reply(401, "{\"error\":\"AuthError\",\"message\":\"bad token\"}");
        submit("FREE5");
        // A 401 signs the rider out: credentials are cleared, HomeActivity starts, and no message
        // dialog is shown.
        LocalServer.idleUntil(() -> activity.isFinishing());
        assertFalse(new CredentialsRepository(RuntimeEnvironment.getApplication()).getCredentials().isPresent());
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(dialogText());
    }
}
