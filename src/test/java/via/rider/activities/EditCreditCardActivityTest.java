/*
 * Tests the saved-card list against a mock server. Setup signs in, scripts an account reply with
 * two cards (ids 3 and 4, digits 4242 and 1111), opens the screen, collects its account request
 * and waits for the list adapter to be bound. removeSecondCard taps delete on row 1 and confirms
 * the dialog. The tests then script either success or refusal of the remove call and check the
 * request body and the dialog that follows. Replies are scripted with answer before the screen
 * calls, and next collects the request that was made.
 */
package via.rider.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static via.rider.activities.PayScreens.answer;
import static via.rider.activities.PayScreens.dialogText;
import static via.rider.activities.PayScreens.next;

import android.view.View;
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
import via.rider.testing.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class EditCreditCardActivityTest {

    private static final String REMOVE = "/account/rider/credit_card/remove";
    /**
     * Two cards that differ in id, digits and the boolean flag, so each row can be told apart by
     * its digits.
     */
    private static final String ACCOUNT = "{\"rider_account\":{\"account_balance\":{\"balance_str\":\"$5.00\"},\"payment_methods_details\":["
            + PayScreens.card(3, "4242", true) + "," + PayScreens.card(4, "1111", false) + "]}," + PayScreens.personas("PERSONAL", false) + "}";

    @Rule
    public LocalServer server = new LocalServer();

    private EditCreditCardActivity activity;

    @Before
    public void open() throws Exception {
        PayScreens.signIn();
        answer(server, "/account/rider/get", 200, ACCOUNT);
        activity = Robolectric.buildActivity(EditCreditCardActivity.class).setup().get();
        // Waiting for the account request first ensures the scripted reply is used before the test
        // waits on the adapter.
        next(server, "/account/rider/get");
        // the list is bound (the progress also hides when the commuter-benefit call fails first)
        LocalServer.idleUntil(() -> ((RecyclerView) activity.findViewById(R.id.rvCards)).getAdapter() != null);
    }

    private void removeSecondCard() {
        RecyclerView list = activity.findViewById(R.id.rvCards);
        PayScreens.tapRow(list, 1, R.id.btn_delete);
        // The delete button on the tapped row stays visible while the confirmation is showing.
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.btn_delete).getVisibility());
        // The confirmation names the card by its digits, so the expected text is the resource
        // formatted with "1111".
        assertEquals(activity.getString(R.string.edit_card_remove_confirmation, "1111"), dialogText());
        PayScreens.pressOk();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void listShowsEachCardsDigitsAndLogoOnScreen() throws Exception {
        // Native graphics mode gives views real sizes, which the width and screen-position checks
        // below depend on.
        PayScreens.draw(activity, "card-list");
        assertEquals(View.GONE, activity.findViewById(R.id.btnCreate).getVisibility());
        RecyclerView list = activity.findViewById(R.id.rvCards);
        String[] digits = {"4242", "1111"};
        for (int row = 0; row < digits.length; row++) {
            View card = list.getChildAt(row);
            TextView info = card.findViewById(R.id.credit_card_info);
            assertEquals(digits[row], info.getText().toString());
            View logo = card.findViewById(R.id.credit_card_logo);
            assertTrue(logo.getWidth() > 0 && info.getWidth() > 0);
            int[] at = new int[2];
            info.getLocationOnScreen(at);
            // The digits must end at or before x = 1080 on screen, so a long label cannot push
            // them past that edge.
            assertTrue("digits at x=" + at[0], at[0] + info.getWidth() <= 1080);
            logo.getLocationOnScreen(at);
            assertTrue("logo at x=" + at[0], at[0] + logo.getWidth() <= 1080);
        }
    }

    @Test
    public void removesACardAndReloadsTheList() throws Exception {
        // The scripted success names card 3, the card that remains, as the default.
        answer(server, REMOVE, 200, "{\"message\":\"Card removed\",\"default_payment_id\":3}");
        removeSecondCard();
        // Row 1 must map to card id 4; this catches a row-to-card mismatch in the delete request.
        assertTrue(next(server, REMOVE).getBody().readUtf8().contains("\"credit_card_id\":4"));
        // A successful removal triggers a fresh account request before the server's message is
        // shown.
        next(server, "/account/rider/get");
        LocalServer.idleUntil(() -> "Card removed".equals(dialogText()));
    }

    @Test
    public void refusedRemovalShowsWhyAndFreesTheScreen() throws Exception {
        // A 400 reply whose message must reach the rider word for word.
        answer(server, REMOVE, 400, "{\"error\":\"CannotDeleteCreditCardError\",\"message\":\"Card is in use\"}");
        removeSecondCard();
        next(server, REMOVE);
        LocalServer.idleUntil(() -> "Card is in use".equals(dialogText()));
        // The progress overlay must be gone after the refusal, or the screen would stay blocked.
        assertEquals(View.GONE, activity.findViewById(R.id.progress_layout).getVisibility());
        activity.finish();
        assertTrue(activity.isFinishing());
    }
}
