/*
 * Tests the referral screen, opened through createIntent with a rider's code. The screen fetches
 * share settings from the server, shows the returned message and cap text, and builds a share view
 * for each channel. It also copies the code on tap, and falls back to the default help text with
 * an error dialog when the fetch fails. Most tests queue one reply on the local server before
 * opening. One test instead signs up on RiderServer, so the channel text comes from that server's
 * own account data.
 */
package via.rider.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import okhttp3.mockwebserver.RecordedRequest;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tours.tpmr.R;
import via.rider.stubs.server.RiderServer;
import via.rider.testing.LocalServer;

/** J34: the referral screen with the rider's code and the server's share channels. */
@RunWith(RobolectricTestRunner.class)
public class SpreadTheLoveActivityTest {

    @Rule
    public LocalServer server = new LocalServer();

    @Before
    public void loggedIn() {
        MiscScreens.loggedInRider();
    }

    /**
     * Opens the screen with code JOHN10; any reply must already be queued, since setup sends the
     * share request.
     */
    private SpreadTheLoveActivity open() {
        Intent intent = SpreadTheLoveActivity.createIntent(RuntimeEnvironment.getApplication(), "JOHN10");
        return Robolectric.buildActivity(SpreadTheLoveActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheServerTextAndSharesThroughAChannel() throws Exception {
        server.reply(200, "{\"uuid\":\"u\",\"config_strings\":{\"share_message\":\"Give $10, get $10\","
                + "\"disclaimer_text\":\"Up to 5 friends\"},\"sharing_referrals_options\":["
                + "{\"type\":\"sms\",\"title\":\"Text\",\"share_message\":\"Ride with me\",\"url\":\"https://x.test/r/JOHN10\"}]}");
        SpreadTheLoveActivity activity = open();
        // Waits until the server's share message has replaced the initial text, which shows the
        // reply was applied.
        LocalServer.idleUntil(() -> "Give $10, get $10".equals(((TextView) activity.findViewById(R.id.promo_refer_friends)).getText().toString()));
        RecordedRequest request = server.request();
        assertEquals("/account/rider/share/get", request.getPath());
        assertTrue(request.getBody().readUtf8().contains("5"));
        assertEquals("Up to 5 friends", ((TextView) activity.findViewById(R.id.tvCappingText)).getText().toString());
        // A disclaimer text makes the capping layout visible; the error test below shows it stays
        // GONE without one.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llCappingLayout).getVisibility());

        // The reply's channel of type sms yields the share_dynamic_sms view.
        View sms = activity.findViewById(R.id.share_dynamic_sms);
        AccountScreens.tap(sms);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, share.getAction());
        // The SMS body joins the channel's share_message and url with one space.
        assertEquals("Ride with me https://x.test/r/JOHN10", share.getStringExtra("sms_body"));
    }

    @Test
    public void theStandInsTextChannelSendsTheRidersCode() {
        // Drops stored credentials first, so the sign-up below starts with no session.
        new via.rider.repository.CredentialsRepository(RuntimeEnvironment.getApplication()).drop();
        RiderServer.start();
        try {
            RiderJourneyTest.signUp("share@example.com", "2025550166");
            // Reads the referral code from the only account on RiderServer, taken as the first
            // value of its accounts map.
            String code = RiderServer.get().accounts.values().iterator().next().get("referral_code").asText();
            SpreadTheLoveActivity activity = Robolectric.buildActivity(SpreadTheLoveActivity.class,
                    SpreadTheLoveActivity.createIntent(RuntimeEnvironment.getApplication(), code)).setup().get();
            // The channel view exists only after the share reply is handled, so the wait checks
            // that it is both present and shown.
            LocalServer.idleUntil(() -> activity.findViewById(R.id.share_dynamic_sms) != null && activity.findViewById(R.id.share_dynamic_sms).isShown());
            AccountScreens.tap(activity.findViewById(R.id.share_dynamic_sms));
            String body = shadowOf(activity).getNextStartedActivity().getStringExtra("sms_body");
            assertTrue(body, body.contains(code));
        } finally {
            // Stopping in finally shuts RiderServer down even when an assertion fails.
            RiderServer.stop();
        }
    }

    @Test
    public void tappingThePersonalCodeCopiesIt() {
        // An empty config still lets the screen open, and copying the code does not depend on the
        // share reply.
        server.reply(200, "{\"uuid\":\"u\",\"config_strings\":{}}");
        SpreadTheLoveActivity activity = open();
        AccountScreens.tap(activity.findViewById(R.id.personal_promo_code_text));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("JOHN10", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(activity.getString(R.string.copied_to_clipboard), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serverErrorShowsItsMessageAndTheDefaultText() throws Exception {
        // The error body's message goes into the dialog, while the refer-friends text keeps its
        // default string and the capping layout stays hidden.
        server.reply(500, "{\"message\":\"Try later\"}");
        SpreadTheLoveActivity activity = open();
        LocalServer.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(activity.getString(R.string.refer_friends_help),
                ((TextView) activity.findViewById(R.id.promo_refer_friends)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.llCappingLayout).getVisibility());
        assertEquals("Try later", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogMessage)).getText().toString());
    }
}
