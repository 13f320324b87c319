package via.rider.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static via.rider.activities.PayScreens.answer;
import static via.rider.activities.PayScreens.dialogText;
import static via.rider.activities.PayScreens.next;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tours.tpmr.R;
import via.rider.ViaRiderApplication;
import via.rider.frontend.responses.PurchaseOptionsResponse;
import via.rider.testing.LocalServer;
import via.rider.util.PaymentProfileUtils;

@RunWith(RobolectricTestRunner.class)
public class ChangePaymentMethodActivityTest {

    private static final String ADD = "/account/rider/persona/add";
    /**
     * An account with a $5.00 balance, two cards with ids 3 and 4 ending 4242 and 1111, and a
     * PERSONAL persona. The second card's id, 4, is what the add request must carry.
     */
    private static final String ACCOUNT = "{\"rider_account\":{\"account_balance\":{\"balance_str\":\"$5.00\"},\"payment_methods_details\":["
            + PayScreens.card(3, "4242", true) + "," + PayScreens.card(4, "1111", false) + "]}," + PayScreens.personas("PERSONAL", true) + "}";

    @Rule
    public LocalServer server = new LocalServer();

    private ChangePaymentMethodActivity activity;

    @Before
    public void open() throws Exception {
        PayScreens.signIn();
        answer(server, "/account/rider/get", 200, ACCOUNT);
        // The profile screen has loaded the account before a business profile can be added.
        ViaRiderApplication.getInstance().getCacheStore().setAccount(new ObjectMapper()
                .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false).readValue(ACCOUNT, PurchaseOptionsResponse.class));
        // The flow is passed as its ordinal, and the email as the profile's address, which the add
        // request then carries.
        Intent intent = new Intent()
                .putExtra("via.rider.activities.BasePaymentMethodsActivity.PROFILE_FLOW_TYPE_EXTRA",
                        PaymentProfileUtils.ProfileFlow.NEW_SELF_BUSINESS_PROFILE.ordinal())
                .putExtra("via.rider.activities.ChangePaymentMethodActivity.PROFILE_EMAIL_EXTRA", "me@work.com")
                .putExtra("via.rider.activities.BasePaymentMethodsActivity.FROM_SCREEN_EXTRA", "Account");
        activity = Robolectric.buildActivity(ChangePaymentMethodActivity.class, intent).setup().get();
        // Waits for the account request, since the list is bound only after it.
        next(server, "/account/rider/get");
        // the list is bound (the progress also hides when the commuter-benefit call fails first)
        LocalServer.idleUntil(() -> ((RecyclerView) activity.findViewById(R.id.rvCards)).getAdapter() != null);
    }

    private void pickSecondCardAndCreate() {
        View create = activity.findViewById(R.id.btnCreate);
        assertFalse(create.isEnabled());
        // Row 1 is the second card; Create is disabled until a card is picked.
        PayScreens.tapRow(activity.findViewById(R.id.rvCards), 1, R.id.card_one_clickable);
        assertTrue(create.isEnabled());
        AccountScreens.tap(create);
    }

    @Test
    public void createsTheBusinessProfileWithTheChosenCard() throws Exception {
        // Returns persona id 9, which the finished screen hands back in its result.
        answer(server, ADD, 200, "{\"new_persona_id\":9,\"personas\":{\"active_persona_id\":1,\"personas\":[]}}");
        pickSecondCardAndCreate();
        String body = next(server, ADD).getBody().readUtf8();
        // The request must name the email, card 4 as the default and the SELF_BUSINESS type.
        assertTrue(body, body.contains("\"email\":\"me@work.com\"") && body.contains("\"default_payment_method_id\":4")
                && body.contains("\"persona_type\":\"SELF_BUSINESS\""));
        LocalServer.idleUntil(() -> activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(9L, shadowOf(activity).getResultIntent().getLongExtra("via.rider.activities.ChangePaymentMethodActivity.PROFILE_NEW_PERSONA_ID_EXTRA", -1));
    }

    @Test
    public void refusedProfileShowsWhyAndStays() throws Exception {
        // A 400 carrying a message; the screen must show it in a dialog and not finish.
        answer(server, ADD, 400, "{\"error\":\"TooManyPersonas\",\"message\":\"You already have a business profile\"}");
        pickSecondCardAndCreate();
        next(server, ADD);
        LocalServer.idleUntil(() -> "You already have a business profile".equals(dialogText()));
        assertFalse(activity.isFinishing());
    }
}
