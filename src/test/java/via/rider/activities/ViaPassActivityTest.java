/*
 * Exercises the pass purchase screen against a scripted server using the PayScreens helpers answer
 * and next. open serves the rider account and city, builds ViaPassActivity and waits until its
 * progress layer is gone. The rider reply is assembled from constants: RIDER is always present and
 * PASS is added when a test needs an active subscription. The tests cover buying from the list, an
 * auto-renew call that fails, a deep link to a pass that does not exist, and a declined card.
 */
package via.rider.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static via.rider.activities.PayScreens.answer;
import static via.rider.activities.PayScreens.dialogText;
import static via.rider.activities.PayScreens.next;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tours.tpmr.R;
import via.rider.fragments.ActiveSubscriptionFragment;
import via.rider.fragments.SubscriptionDetailsFragment;
import via.rider.testing.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class ViaPassActivityTest {

    /**
     * Path of the purchase call, used both to script its reply and to read back the request that
     * was sent.
     */
    private static final String PURCHASE = "/account/rider/purchase/make";
    /**
     * Rider account fields shared by every test: activated, a $5.00 balance and one card. Extra
     * fields are appended after them.
     */
    private static final String RIDER = "\"activated\":true,\"account_balance\":{\"balance_str\":\"$5.00\",\"balance_ride_credit\":500.0},"
            + "\"payment_methods_details\":[" + PayScreens.card(3, "4242", true) + "]";
    /**
     * An active pass whose id 21 matches the single purchase option in OPTIONS.
     */
    private static final String PASS = "\"active_subscription\":{\"id\":21,\"title\":\"Monthly pass\",\"terms_string\":\"Terms\"}";
    /**
     * Starts with a comma and ends by closing the top-level object, so it must be appended right
     * after the rider_account object. Its one option costs 9900 cents for 30 days, and its
     * confirmation text is what the buy tests expect in the dialog.
     */
    private static final String OPTIONS = "," + PayScreens.personas("PERSONAL", false) + ",\"credit_purchase_options_new\":[],"
            + "\"buy_subscription_info\":{\"autorenew_header\":\"Auto renew\",\"autorenew_confirmation_text\":\"Renew?\"},"
            + "\"subscription_purchase_options\":[{\"id\":21,\"amount_to_pay_in_cents\":9900,\"currency\":\"USD\",\"includes_tax\":false,\"term_days\":30,"
            + "\"option_explanation\":\"Monthly pass\",\"option_confirmation\":\"Buy the pass for $99?\"}]}";

    @Rule
    public LocalServer server = new LocalServer();

    private ViaPassActivity activity;

    @Before
    public void signIn() throws Exception {
        PayScreens.signIn();
    }

    private void open(String riderExtra, Intent intent) {
        // The reply is {"rider_account":{RIDER + riderExtra} followed by OPTIONS, which closes the
        // object. A non-empty riderExtra must therefore begin with a comma.
        answer(server, "/account/rider/get", 200, "{\"rider_account\":{" + RIDER + riderExtra + "}" + OPTIONS);
        answer(server, "/ops/rider/city/get", 200, LocalServer.CITY);
        activity = Robolectric.buildActivity(ViaPassActivity.class, intent).setup().get();
        next(server, "/account/rider/get");
        // The progress layout becoming GONE marks the account load as finished; tests interact
        // with the screen only after this point.
        LocalServer.idleUntil(() -> activity.findViewById(R.id.progress_layout).getVisibility() == View.GONE);
    }

    private Fragment shown() {
        // The main looper is idled first, so pending fragment transactions are committed before
        // the container is read.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.flFragmentContainer);
    }

    /** Purchase is enabled from the start; it buys only once the pass's details have come (its header shows). */
    private void tapPurchaseOnceDetailsShow() {
        // Both conditions are needed, because the details fragment can be in place before its
        // option explanation text is filled in.
        LocalServer.idleUntil(() -> shown() instanceof SubscriptionDetailsFragment
                && "Monthly pass".contentEquals(((TextView) activity.findViewById(R.id.tvSubscriptionOptionExplanation)).getText()));
        View purchase = activity.findViewById(R.id.btnPurchase);
        AccountScreens.tap(purchase);
    }

    @Test
    public void buysAPassFromTheList() throws Exception {
        open("", new Intent());
        answer(server, "/account/rider/subscription/get", 200, "{\"id\":21,\"header\":\"Monthly pass\",\"formatted_price\":\"$99\"}");
        // Tapping row 0 picks option 21, and the details request that follows must name that id.
        PayScreens.tapRow(activity.findViewById(R.id.subscription_options_list), 0, R.id.purchase_options_card_view);
        assertTrue(next(server, "/account/rider/subscription/get").getBody().readUtf8().contains("21"));
        tapPurchaseOnceDetailsShow();
        assertEquals("Buy the pass for $99?", dialogText());
        // The purchase reply is queued before OK is pressed on the confirmation dialog.
        answer(server, PURCHASE, 200, "{\"message\":\"Welcome aboard\",\"account\":{" + RIDER + "," + PASS + ",\"auto_renew_subscription\":true},"
                + "\"message_new\":{\"header\":\"Your Monthly pass is active\",\"title\":\"Monthly pass\",\"subtitle\":\"Enjoy\"}}");
        PayScreens.pressOk();
        assertTrue(next(server, PURCHASE).getBody().readUtf8().contains("\"purchase_option_id\":21"));
        LocalServer.idleUntil(() -> shown() instanceof ActiveSubscriptionFragment);
        View words = PayScreens.dialog().findViewById(R.id.tvMessageHeader); // the Got it dialog, on an opaque background
        // The parent of the header view must have an opaque background drawable.
        assertEquals(android.graphics.PixelFormat.OPAQUE, ((View) words.getParent()).getBackground().getOpacity());
        AccountScreens.tap(PayScreens.dialog().findViewById(R.id.btnGotIt));
        // After Got it is tapped the header is no longer shown, which means the dialog has closed.
        assertFalse(words.isShown());
    }

    @Test
    public void failedAutoRenewPutsTheSwitchBack() throws Exception {
        // Starts with an active pass and auto-renew off, so the active-subscription fragment is
        // already shown when open returns.
        open("," + PASS + ",\"auto_renew_subscription\":false", new Intent());
        assertTrue(shown() instanceof ActiveSubscriptionFragment);
        View box = activity.findViewById(R.id.ivCheckAutoRenew);
        AccountScreens.tap(box);
        // A 500 reply carrying a message makes the auto-renew call fail after the confirmation is
        // accepted.
        answer(server, "/account/rider/subscription/auto_renew", 500, "{\"message\":\"Try later\"}");
        PayScreens.pressOk();
        // The request itself asked to turn auto-renew on.
        assertTrue(next(server, "/account/rider/subscription/auto_renew").getBody().readUtf8().contains("\"auto_renew\":true"));
        LocalServer.idleUntil(() -> "Try later".equals(dialogText()));
        PayScreens.pressOk();
        // Once the error dialog is dismissed the box must be unchecked again, back to its state
        // before the tap.
        assertFalse(((Checkable) box).isChecked());
    }

    @Test
    public void deepLinkToAMissingPassSaysItIsNotAvailable() throws Exception {
        // Id 99 matches no purchase option (only 21 exists), so the not-available text is
        // expected.
        open("", new Intent().putExtra("purchase_subscription_id", "99"));
        LocalServer.idleUntil(() -> activity.getString(R.string.viapass_not_available).equals(dialogText()));
    }

    @Test
    public void declinedCardShowsTheServerMessage() throws Exception {
        // Queued before open, so the details reply for id 21 is ready if the screen asks for it
        // while starting.
        answer(server, "/account/rider/subscription/get", 200, "{\"id\":21,\"header\":\"Monthly pass\"}");
        open("", new Intent().putExtra("purchase_subscription_id", "21"));
        tapPurchaseOnceDetailsShow();
        // A 402 reply with a PaymentError body; the dialog must show the server's own message.
        answer(server, PURCHASE, 402, "{\"error\":\"PaymentError\",\"message\":\"Card declined\"}");
        PayScreens.pressOk();
        LocalServer.idleUntil(() -> "Card declined".equals(dialogText()));
    }
}
