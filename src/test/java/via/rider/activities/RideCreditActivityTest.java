/*
 * Drives the ride-credit screen against a local HTTP server. Each test queues a canned answer for
 * an endpoint, builds the activity, takes the account request and waits for the progress overlay
 * to hide. It then taps the first purchase option or the auto-refill box, answers the dialog, and
 * checks the request body sent and what the screen shows afterwards. `PayScreens.answer` must be
 * queued before the action that sends a request. `next` returns the request the screen sent, so
 * its body can be read before the reply's effect is awaited.
 */
package via.rider.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static via.rider.activities.PayScreens.dialogText;
import static via.rider.activities.PayScreens.next;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import tours.tpmr.R;
import via.rider.components.CheckableImageView;
import via.rider.testing.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class RideCreditActivityTest {

    /**
     * Builds the account JSON the tests assert against: a 500-cent balance shown as "$5.00", one
     * card from PayScreens.card, a persona of the given type, the auto-refill confirmation text,
     * and a single purchase option (id 11, 2000 cents to pay, 2500 granted) with its confirmation
     * and body texts.
     */
    static String account(String personaType) {
        return "{\"rider_account\":{\"activated\":true,\"account_balance\":{\"balance\":500,\"balance_str\":\"$5.00\","
                + "\"balance_ride_credit\":500.0,\"do_auto_refill\":false},\"payment_methods_details\":[" + PayScreens.card(3, "4242", true)
                + "]}," + PayScreens.personas(personaType, false) + ",\"buy_rides_info\":{\"autorefill_header\":\"Auto refill\","
                + "\"autorefill_confirmation_text\":\"Refill now?\"},\"credit_purchase_options_new\":[{\"id\":11,"
                + "\"amount_to_pay_in_cents\":2000,\"amount_granted_in_cents\":2500,\"currency\":\"USD\",\"option_confirmation\":\"Buy $25 for $20?\","
                + "\"option_explanation\":\"$25 ride credit\",\"option_body\":\"Pay $20.00\"}]}";
    }

    /**
     * One constant serves both for queuing the purchase reply and for reading the purchase request
     * back, so the two always name the same endpoint.
     */
    private static final String PURCHASE = "/account/rider/purchase/make";

    @Rule
    public LocalServer server = new LocalServer();

    private RideCreditActivity activity;

    @Before
    public void signIn() throws Exception {
        PayScreens.signIn();
    }

    private void open(String personaType) {
        // The answer is queued before the activity is built, because setup() already sends the
        // account request.
        PayScreens.answer(server, "/account/rider/get", 200, account(personaType));
        activity = Robolectric.buildActivity(RideCreditActivity.class).setup().get();
        next(server, "/account/rider/get");
        // The overlay going GONE marks the account as loaded and the option list as filled;
        // tapping before then would find no row.
        LocalServer.idleUntil(() -> activity.findViewById(R.id.progress_layout).getVisibility() == View.GONE);
    }

    private void tapFirstOption() {
        // Row 0 is the only row, since account() offers exactly one purchase option.
        PayScreens.tapRow(activity.findViewById(R.id.purchase_options_list), 0, R.id.purchase_options_card_view);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void buysCreditAfterConfirmation() throws Exception {
        open("PERSONAL");
        PayScreens.draw(activity, "ride-credit");
        // the option's tap target shows the credit, what it costs, and the screen the card that pays
        View option = ((RecyclerView) activity.findViewById(R.id.purchase_options_list)).getChildAt(0).findViewById(R.id.purchase_options_card_view);
        TextView cost = option.findViewById(R.id.subheader_text);
        assertEquals("Pay $20.00", cost.getText().toString());
        // The option grants 2500 cents, and the price view is expected to read just "25".
        assertEquals("25", ((TextView) option.findViewById(R.id.tvPrice)).getText().toString());
        // Guards against a cost line that has text but is clipped or laid out with zero height
        // inside its card.
        assertTrue(cost.isShown() && cost.getHeight() > 0 && option.getHeight() >= cost.getHeight());
        assertEquals("4242", ((TextView) activity.findViewById(R.id.tvProfileCCInfo)).getText().toString());
        // The option cards hold their own ride_credit_balance, so the screen's one is taken among the list's siblings.
        ViewGroup screen = (ViewGroup) activity.findViewById(R.id.purchase_options_list).getParent();
        // The loop keeps the last direct child with that id; if none matches, balance stays null
        // and the cast below throws.
        View balance = null;
        for (int i = 0; i < screen.getChildCount(); i++) {
            balance = screen.getChildAt(i).getId() == R.id.ride_credit_balance ? screen.getChildAt(i) : balance;
        }
        assertEquals(activity.getString(R.string.ride_credit_balance_value, "$5.00"), ((TextView) balance).getText().toString());
        tapFirstOption();
        assertEquals("Buy $25 for $20?", dialogText());
        // Queued before OK is pressed, since OK is what sends the purchase.
        PayScreens.answer(server, PURCHASE, 200, "{\"message\":\"Credit added\",\"account\":{\"account_balance\":{\"balance_str\":\"$30.00\",\"balance_ride_credit\":3000.0}}}");
        PayScreens.pressOk();
        String body = next(server, PURCHASE).getBody().readUtf8();
        // The body is the assertion message, so a failure shows exactly what was posted.
        assertTrue(body, body.contains("\"purchase_option_id\":11"));
        LocalServer.idleUntil(() -> "Credit added".equals(dialogText()));
    }

    @Test
    public void refusedPaymentShowsTheServerMessage() throws Exception {
        open("PERSONAL");
        tapFirstOption();
        // A 402 with a PaymentError body; the screen is expected to show its message as a dialog.
        PayScreens.answer(server, PURCHASE, 402, "{\"error\":\"PaymentError\",\"message\":\"Card declined\"}");
        PayScreens.pressOk();
        next(server, PURCHASE);
        LocalServer.idleUntil(() -> "Card declined".equals(dialogText()));
        // The overlay must be hidden again after the failure, or the screen would stay blocked.
        assertEquals(View.GONE, activity.findViewById(R.id.progress_layout).getVisibility());
    }

    @Test
    public void businessProfileCannotBuy() throws Exception {
        // A corporate business persona leaves the option disabled, so a tap opens no confirmation
        // dialog.
        open("CORPORATE_BUSINESS");
        RecyclerView options = activity.findViewById(R.id.purchase_options_list);
        // The list lays out its rows asynchronously; child 0 is read only after one exists.
        LocalServer.idleUntil(() -> options.getChildCount() > 0);
        assertFalse("the rider can't tap an option", options.getChildAt(0).findViewById(R.id.purchase_options_card_view).isEnabled());
        assertEquals(null, dialogText());
    }

    @Test
    public void autoRefillOnLowBalanceAsksThenUndoesOnServerError() throws Exception {
        open("PERSONAL");
        CheckableImageView box = activity.findViewById(R.id.billing_auto_refill);
        AccountScreens.tap(box);
        assertEquals("Refill now?", dialogText());
        // A 500 reply; after it the checkbox is expected to fall back to unchecked.
        PayScreens.answer(server, "/account/rider/credit/autorefill", 500, "{\"message\":\"Try later\"}");
        PayScreens.pressOk();
        String body = next(server, "/account/rider/credit/autorefill").getBody().readUtf8();
        // Proves the request asked to turn refill on before the server refused it.
        assertTrue(body, body.contains("\"do_auto_refill\":true"));
        LocalServer.idleUntil(() -> "Try later".equals(dialogText()));
        assertFalse(box.isChecked());
    }
}
