/*
 * Checks the sign-up form against queued server replies. The Next button stays off until every
 * field has non-blank text, a malformed email is caught before any request, and the server's
 * availability answer decides the next screen. The fill helper types a full form with a given
 * email. Tests then tap Next and read the recorded requests in the order they were sent, so
 * replies must be queued in that same order.
 */
package via.rider.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static via.rider.activities.AccountScreens.*;

import android.content.Intent;
import android.widget.EditText;

import com.fasterxml.jackson.databind.JsonNode;

import okhttp3.mockwebserver.RecordedRequest;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tours.tpmr.R;
import via.rider.frontend.entity.payment.BillingType;
import via.rider.frontend.entity.profile.PhoneNumberInfo;
import via.rider.model.VerificationFlow;
import via.rider.testing.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class SignUpActivityTest {

    /**
     * Key prefix for the extras read from the next screen's intent; a key is this prefix plus the
     * extra name, for example CODE + "EXTRA_BILLING_TYPE".
     */
    private static final String CODE = "via.rider.activities.EnterVerificationCodeActivity.";

    @Rule
    public LocalServer server = new LocalServer();

    private SignUpActivity form;

    @Before
    public void setUp() {
        form = Robolectric.buildActivity(SignUpActivity.class).setup().get();
    }

    private void fill(String email) {
        type(form, R.id.etFirstName, "Ada");
        type(form, R.id.etLastName, "Lovelace");
        type(form, R.id.etEmail, email);
        type(form, R.id.etPassword, "secret1");
        // The ten-digit number is sent in E.164 form with +1 in front, as the assertions below
        // expect.
        type(form, R.id.etPhone, "2025550123");
    }

    @Test
    public void riderFillsTheFormAndIsAskedForTheSmsCode() throws Exception {
        fill("ada@example.com");
        // Two replies are queued, the availability check first and then verification start;
        // should_verify_phone true is what makes the form send the second request and open the
        // code screen.
        server.reply(200, "{\"should_verify_phone\":true,\"billing_type\":\"NONE\"}");
        server.reply(200, "{\"success\":true}");
        click(form, R.id.btnNext);

        RecordedRequest check = sent(server);
        assertEquals("/account/rider/check_availability", check.getPath());
        JsonNode account = body(check).get("rider_account");
        assertEquals("ada@example.com", account.get("email").asText());
        assertEquals("+12025550123", account.get("phone").asText());
        RecordedRequest start = sent(server);
        assertEquals("/account/rider/phone/verification/start", start.getPath());
        assertEquals("+12025550123", body(start).get("phone_number").asText());

        Intent code = nextScreen(form);
        assertEquals(EnterVerificationCodeActivity.class.getName(), code.getComponent().getClassName());
        assertEquals(VerificationFlow.CREATE_PROFILE, code.getSerializableExtra(CODE + "EXTRA_VERIFICATION_FLOW"));
        assertEquals(BillingType.NONE, code.getSerializableExtra(CODE + "EXTRA_BILLING_TYPE"));
        assertEquals("+12025550123", ((PhoneNumberInfo) code.getSerializableExtra(
                "via.rider.activities.CreditCardActivity.PHONE_DETAILS_INFO")).getE164Format());
        assertNotNull(code.getSerializableExtra(CODE + "EXTRA_RIDER_INFO_FOR_INIT"));
    }

    @Test
    public void nextWaitsForEveryFieldAndABadEmailIsNotSent() {
        assertFalse(form.findViewById(R.id.btnNext).isEnabled());
        fill("ada-at-example");
        // A single space still leaves Next disabled, so blank text counts as empty.
        type(form, R.id.etPhone, " ");
        assertFalse(form.findViewById(R.id.btnNext).isEnabled());
        type(form, R.id.etPhone, "2025550123");
        assertTrue(form.findViewById(R.id.btnNext).isEnabled());

        // Next is now enabled, but the email check on tap sets an error on the email field and
        // sends nothing, so the request count stays zero.
        click(form, R.id.btnNext);
        assertNotNull(((EditText) form.findViewById(R.id.etEmail)).getError());
        assertEquals(0, server.server.getRequestCount());
    }

    @Test
    public void aSuspiciousEmailCanBeKeptAndIsSentWithTheOverride() throws Exception {
        fill("ada@example.co");
        server.reply(400, "{\"error\":\"SuspiciousEmail\",\"message\":\"Did you mean example.com?\"}");
        click(form, R.id.btnNext);
        // The first attempt goes out with the override flag false, and the 400 SuspiciousEmail
        // reply shows its message in a dialog.
        assertFalse(body(sent(server)).get("rider_account").get("override_suspicious_email").asBoolean());
        assertEquals("Did you mean example.com?", dialogText());

        server.reply(200, "{\"should_verify_phone\":false,\"billing_type\":\"OPTIONAL\"}");
        // Confirming the dialog resends with the override flag true; should_verify_phone false
        // with OPTIONAL billing skips the code screen and opens the payment screen.
        tapDialog(R.id.btnPositive);
        assertTrue(body(sent(server)).get("rider_account").get("override_suspicious_email").asBoolean());
        Intent payment = nextScreen(form);
        assertEquals(AddPaymentMethodActivity.class.getName(), payment.getComponent().getClassName());
        assertEquals(BillingType.OPTIONAL, payment.getSerializableExtra(CODE + "EXTRA_BILLING_TYPE"));
    }

    @Test
    public void anOutdatedAppIsToldSoAndCannotGoOn() {
        fill("ada@example.com");
        server.reply(400, "{\"error\":\"UnsupportedAppVersion\",\"message\":\"Please update the app\"}");
        click(form, R.id.btnNext);
        assertEquals("Please update the app", dialogText());
        // After UnsupportedAppVersion the Next button is made unclickable, so the form cannot be
        // sent again.
        assertFalse(form.findViewById(R.id.btnNext).isClickable());
    }
}
