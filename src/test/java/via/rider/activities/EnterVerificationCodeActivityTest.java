/*
 * Tests the screen where the rider types the phone verification code. open builds the activity
 * from the caller's extras plus phone info and a VerificationFlow, and signUp packs a billing type
 * and an account-creation request. enterCode types one character into each tagged field, and a
 * full code submits without any further tap. Replies are scripted in the order the screen makes
 * its requests; sent takes the next recorded request and body reads it as JSON. Sign-up without
 * billing makes a check and then a create before opening the map. Optional billing checks only and
 * moves to the payment step. The edit flow checks and then updates the profile. A wrong code shows
 * a dialog and resets the input.
 */
package via.rider.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static via.rider.activities.AccountScreens.*;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;

import okhttp3.mockwebserver.RecordedRequest;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import tours.tpmr.R;
import via.rider.components.verification.InputCodeView;
import via.rider.frontend.entity.payment.BillingType;
import via.rider.frontend.entity.profile.PersonName;
import via.rider.frontend.entity.profile.PhoneNumberInfo;
import via.rider.frontend.entity.profile.RiderAccountRequest;
import via.rider.frontend.profile.AccountCreationRequest;
import via.rider.frontend.profile.RiderProfile;
import via.rider.model.VerificationFlow;
import via.rider.repository.CredentialsRepository;
import via.rider.testing.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class EnterVerificationCodeActivityTest {

    /**
     * Prefix shared by every extra key of this screen; a name is appended to it.
     */
    private static final String EXTRA = "via.rider.activities.EnterVerificationCodeActivity.";
    /**
     * The same phone details go into both the intent and the rider's contact, so the request
     * bodies can be matched against them.
     */
    private static final PhoneNumberInfo PHONE = new PhoneNumberInfo("US", "+12025550123", "+1");

    @Rule
    public LocalServer server = new LocalServer();

    private EnterVerificationCodeActivity open(VerificationFlow flow, Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EnterVerificationCodeActivity.class).putExtras(extras)
                .putExtra("via.rider.activities.CreditCardActivity.PHONE_DETAILS_INFO", PHONE)
                .putExtra(EXTRA + "EXTRA_VERIFICATION_FLOW", flow);
        return Robolectric.buildActivity(EnterVerificationCodeActivity.class, intent).setup().get();
    }

    private static Intent signUp(BillingType billing) {
        RiderAccountRequest contact = new RiderAccountRequest("ada@example.com", "+12025550123", PHONE, null, false);
        // Sign-up data travels as extras, including the password that the create request must
        // send.
        return new Intent().putExtra(EXTRA + "EXTRA_BILLING_TYPE", billing).putExtra(EXTRA + "EXTRA_RIDER_INFO_FOR_INIT",
                new AccountCreationRequest(new PersonName("Ada", "Lovelace", null), contact, "secret1", null, null, null, null, null));
    }

    private static void enterCode(Activity activity, String code) {
        InputCodeView input = activity.findViewById(R.id.inputCodeView);
        // Fields are found by the tags autoEtCodeChar_0 to autoEtCodeChar_(n-1); "4321" sets 4, 3,
        // 2, 1.
        for (int i = 0; i < code.length(); i++) {
            ((TextView) input.findViewWithTag("autoEtCodeChar_" + i)).setText(code.substring(i, i + 1));
        }
    }

    @Test
    public void theRightCodeCreatesTheAccountAndOpensTheMap() throws Exception {
        EnterVerificationCodeActivity screen = open(VerificationFlow.CREATE_PROFILE, signUp(BillingType.NONE));
        // First reply answers the code check, second answers account creation.
        server.reply(200, "{\"success\":true}");
        server.reply(200, "{\"my_identity\":{\"id\":9,\"auth_token\":\"new9\"},\"message\":\"Welcome Ada\","
                + "\"account\":{\"rider_profile\":{\"contact\":{\"email\":\"ada@example.com\"}}}}");
        enterCode(screen, "4321");

        RecordedRequest check = sent(server);
        assertEquals("/account/rider/phone/verification/check", check.getPath());
        // The code is sent exactly as typed.
        assertEquals("4321", body(check).get("verification_code").asText());
        RecordedRequest create = sent(server);
        assertEquals("/account/rider/create", create.getPath());
        JsonNode account = body(create).get("new_rider_account");
        // The password comes from the creation request in the intent.
        assertEquals("secret1", account.get("password").asText());
        assertEquals("ada@example.com", account.get("contact").get("email").asText());

        Intent map = nextScreen(screen);
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        // The map is told it follows a sign-up and shows the server's welcome message.
        assertTrue(map.getBooleanExtra("via.rider.activities.MapActivity.AFTER_SIGNUP", false));
        assertEquals("Welcome Ada", map.getStringExtra("via.rider.activities.MapActivity.WELCOME_MESSAGE_EXTRA"));
        // The new rider id 9 from my_identity is stored as the credentials.
        assertEquals(9L, (long) new CredentialsRepository(screen).getRiderId());
    }

    @Test
    public void withBillingTheVerifiedRiderGoesToThePaymentStep() throws Exception {
        EnterVerificationCodeActivity screen = open(VerificationFlow.CREATE_PROFILE, signUp(BillingType.OPTIONAL));
        // Only the check is answered, because with billing the account must not be created yet.
        server.reply(200, "{\"success\":true}");
        enterCode(screen, "4321");
        sent(server);
        Intent payment = nextScreen(screen);
        assertEquals(AddPaymentMethodActivity.class.getName(), payment.getComponent().getClassName());
        // The creation data is handed on to the payment step.
        assertTrue(payment.hasExtra(EXTRA + "EXTRA_RIDER_INFO_FOR_INIT"));
        assertTrue(screen.isFinishing());
        // Exactly one request, the check, proves no account was created here.
        assertEquals(1, server.server.getRequestCount());
    }

    @Test
    public void aNewPhoneFromTheProfileIsSavedOnceVerified() throws Exception {
        // The edit flow runs for a signed-in rider, so credentials are stored first.
        new CredentialsRepository(RuntimeEnvironment.getApplication()).saveCredentials(3L, "tok3");
        RiderProfile updated = new RiderProfile(new PersonName("Ada", "Lovelace", null),
                new RiderAccountRequest("ada@example.com", "(202) 555-0123", PHONE, false, false), null, null, null);
        EnterVerificationCodeActivity screen = open(VerificationFlow.EDIT_PROFILE,
                new Intent().putExtra(EXTRA + "EXTRA_UPDATED_RIDER_INFO", updated));
        server.reply(200, "{\"success\":true}");
        server.reply(200, "{\"message\":\"Phone updated\",\"updated_rider_profile\":{\"name\":{\"first_name\":\"Ada\"},"
                + "\"contact\":{\"email\":\"ada@example.com\",\"phone\":\"(202) 555-0123\"}}}");
        enterCode(screen, "1111");
        sent(server);
        RecordedRequest update = sent(server);
        assertEquals("/account/rider/profile/update", update.getPath());
        // The update sends the international number from PHONE.
        assertTrue(body(update).toString().contains("+12025550123"));

        LocalServer.idleUntil(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The server's message is returned to the caller in the result.
        assertEquals("Phone updated", shadowOf(screen).getResultIntent().getStringExtra("via.rider.activities.EditAccountActivity.EXTRA_MESSAGE"));
    }

    @Test
    public void aWrongCodeShowsTheServersMessageAndLetsTheRiderTypeAgain() throws Exception {
        EnterVerificationCodeActivity screen = open(VerificationFlow.CREATE_PROFILE, signUp(BillingType.NONE));
        // A 400 with the server's own message.
        server.reply(400, "{\"error\":\"PhoneVerificationUserError\",\"message\":\"Wrong code\",\"illegal_phone\":false}");
        enterCode(screen, "9999");
        assertEquals("9999", body(sent(server)).get("verification_code").asText());

        assertEquals("Wrong code", dialogText());
        // Dismissing the dialog triggers the reset.
        tapDialog(R.id.btnPositive);
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Runs one task at a time with a cap of 500, so work that keeps reposting itself fails the
        // assertion instead of hanging.
        for (int i = 0; i < 500 && !main.isIdle(); i++) {
            main.runOneTask();
        }
        assertTrue("the screen settles", main.isIdle());
        // After a wrong code, the input is cleared, Next is disabled and the progress overlay is
        // hidden.
        assertEquals("", ((InputCodeView) screen.findViewById(R.id.inputCodeView)).getCode());
        assertFalse(screen.findViewById(R.id.btnNext).isEnabled());
        assertEquals(View.GONE, screen.findViewById(R.id.progress_layout).getVisibility());
        assertFalse(screen.isFinishing());
        // No create request follows a failed check.
        assertEquals(1, server.server.getRequestCount());
    }
}
