/*
 * Robolectric tests of the work-email step for a business profile. Each test is signed in through
 * PayScreens.signIn and gets AddProfileActivity set up in @Before. A valid address is sent to
 * validate_email and leads to the payment-method chooser in the self-business flow. A malformed
 * address is marked on the field with no request, and a rejected one shows the server's message
 * and leaves the screen open.
 */
package via.rider.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static via.rider.activities.PayScreens.answer;
import static via.rider.activities.PayScreens.dialogText;
import static via.rider.activities.PayScreens.next;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tours.tpmr.R;
import via.rider.testing.LocalServer;
import via.rider.util.PaymentProfileUtils;

@RunWith(RobolectricTestRunner.class)
public class AddProfileActivityTest {

    private static final String VALIDATE = "/account/rider/persona/validate_email";

    @Rule
    public LocalServer server = new LocalServer();

    private AddProfileActivity activity;

    @Before
    public void open() throws Exception {
        PayScreens.signIn();
        activity = Robolectric.buildActivity(AddProfileActivity.class).setup().get();
    }

    private void submit(String email) {
        ((EditText) activity.findViewById(R.id.etEmail)).setText(email);
        AccountScreens.tap(activity.findViewById(R.id.btnNext));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void validWorkEmailLeadsToChoosingTheProfileCard() throws Exception {
        answer(server, VALIDATE, 200, "{}");
        submit("me@work.com");
        assertTrue(next(server, VALIDATE).getBody().readUtf8().contains("\"email\":\"me@work.com\""));
        // Peeks first so the wait does not consume the intent, then takes it.
        LocalServer.idleUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent choose = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ChangePaymentMethodActivity.class.getName(), choose.getComponent().getClassName());
        assertEquals("me@work.com", choose.getStringExtra("via.rider.activities.ChangePaymentMethodActivity.PROFILE_EMAIL_EXTRA"));
        assertEquals(PaymentProfileUtils.ProfileFlow.NEW_SELF_BUSINESS_PROFILE.ordinal(),
                choose.getIntExtra("via.rider.activities.BasePaymentMethodsActivity.PROFILE_FLOW_TYPE_EXTRA", -1));
        // Feeding RESULT_OK back from the chooser makes this screen finish with RESULT_OK itself.
        shadowOf(activity).receiveResult(choose, Activity.RESULT_OK, new Intent());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void malformedEmailIsMarkedWithoutRequest() {
        submit("me-at-work");
        assertEquals(activity.getString(R.string.error_invalid_email), ((EditText) activity.findViewById(R.id.etEmail)).getError().toString());
        // The address is checked in the app, so the server sees no request at all.
        assertEquals(0, server.server.getRequestCount());
    }

    @Test
    public void rejectedEmailShowsWhyAndAllowsAnother() throws Exception {
        // A 400 carrying an error and a message; the message is what the dialog must show.
        answer(server, VALIDATE, 400, "{\"error\":\"InvalidPersonaEmail\",\"message\":\"Not a company domain\"}");
        submit("me@gmail.com");
        next(server, VALIDATE);
        LocalServer.idleUntil(() -> "Not a company domain".equals(dialogText()));
        // Next is enabled again, nothing was started and the screen stays open, so the rider can
        // try another address.
        assertTrue(activity.findViewById(R.id.btnNext).isEnabled());
        assertNull(shadowOf(activity).peekNextStartedActivityForResult());
        assertFalse(activity.isFinishing());
    }
}
