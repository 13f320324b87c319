/*
 * Tests adding a card from the payment-method screen. open scripts one CREDIT_CARD method with the
 * given provider, builds the screen and waits until its progress overlay hides. enterCard taps the
 * first method, finds the form's fields and buttons by walking the view tree, fills number, expiry
 * and CVV in that order, and clicks the last button. It is static so other tests can reuse it.
 * Each test scripts create_session for its provider and checks what reaches the add endpoint:
 * encrypted fields for BRAINTREE, or the provider page's XML result for CREDIT_GUARD.
 */
package via.rider.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static via.rider.activities.PayScreens.answer;
import static via.rider.activities.PayScreens.dialogText;
import static via.rider.activities.PayScreens.next;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import java.net.URLDecoder;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tours.tpmr.R;
import via.rider.testing.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class EditPaymentMethodsActivityTest {

    private static final String ADD = "/account/rider/credit_card/add";

    @Rule
    public LocalServer server = new LocalServer();

    private EditPaymentMethodsActivity activity;

    @Before
    public void signIn() {
        PayScreens.signIn();
    }

    private void open(String provider) {
        answer(server, "/account/rider/payment_method/available_methods", 200,
                "{\"available_payment_methods_details\":[{\"name\":\"Card\",\"payment_method_type\":\"CREDIT_CARD\"}],\"payment_provider\":\"" + provider + "\"}");
        activity = Robolectric.buildActivity(EditPaymentMethodsActivity.class).setup().get();
        next(server, "/account/rider/payment_method/available_methods");
        // The hidden progress overlay is the sign that the method list has loaded.
        LocalServer.idleUntil(() -> activity.findViewById(R.id.progress_layout).getVisibility() == View.GONE);
    }

    /**
     * Depth-first, parent before children, so matches come out in layout order; a group holding
     * EditTexts A then B yields [A, B].
     */
    private static void collect(View v, Class<?> type, List<View> out) {
        if (type.isInstance(v)) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), type, out);
            }
        }
    }

    private void enterCard(String number, String expiry, String cvv) {
        enterCard(activity, number, expiry, cvv);
    }

    /** Picks the card method, types the card and saves it. */
    static void enterCard(EditPaymentMethodsActivity activity, String number, String expiry, String cvv) {
        ViewGroup methods = activity.findViewById(R.id.llPaymentMethods);
        // Tapping the first child of the first method row brings up the card form that the next
        // lines search.
        AccountScreens.tap(((ViewGroup) methods.getChildAt(0)).getChildAt(0));
        List<View> inputs = new ArrayList<>();
        // Assumes the first three EditTexts under the methods are number, expiry and CVV, in that
        // order.
        collect(methods, EditText.class, inputs);
        ((EditText) inputs.get(0)).setText(number);
        ((EditText) inputs.get(1)).setText(expiry);
        ((EditText) inputs.get(2)).setText(cvv);
        List<View> buttons = new ArrayList<>();
        collect(methods, Button.class, buttons);
        // The last Button in traversal order is taken to be the save button.
        buttons.get(buttons.size() - 1).performClick();
        // Runs the click's queued work so the caller can collect the requests it made.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void addsACardEncryptedForTheServer() throws Exception {
        // A fresh 2048-bit RSA key pair is generated on each run; its public key, X.509-encoded
        // and Base64-encoded, is served as client_enc_key.
        KeyPairGenerator rsa = KeyPairGenerator.getInstance("RSA");
        rsa.initialize(2048);
        String key = Base64.getEncoder().encodeToString(rsa.generateKeyPair().getPublic().getEncoded());
        answer(server, "/account/rider/payment_method/create_session", 200,
                "{\"payment_provider\":\"BRAINTREE\",\"result\":{\"client_enc_key\":\"" + key + "\"}}");
        answer(server, ADD, 200, "{\"message\":\"Card added\"}");
        open("BRAINTREE");
        enterCard("4111111111111111", "12/35", "123");
        String body = next(server, ADD).getBody().readUtf8();
        // Only the "$" prefix of the encrypted number and CVV is checked; the values are not
        // decrypted.
        assertTrue(body, body.contains("\"encrypted_card_number\":\"$") && body.contains("\"encrypted_card_cvv\":\"$"));
        LocalServer.idleUntil(() -> activity.isFinishing());
        // A successful add ends the screen with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void addsACardThroughTheCreditGuardPage() throws Exception {
        // the payment page is the provider's, named by the session: here on this machine
        answer(server, "/account/rider/payment_method/create_session", 200, "{\"payment_provider\":\"CREDIT_GUARD\",\"result\":{"
                + "\"api_url\":\"" + server.server.url("/creditguard") + "\",\"payment_session\":\"s1\",\"terminal_number\":\"0962832\","
                + "\"currency_name\":\"ILS\",\"provider_locale\":\"EN\"}}");
        // The provider page is served by the same mock server, at the URL that the session reply
        // named.
        answer(server, "/creditguard", 200, "<ashrait><response><result>000</result></response></ashrait>");
        answer(server, ADD, 200, "{\"message\":\"Card added\"}");
        open("CREDIT_GUARD");
        enterCard("4111111111111111", "12/35", "123");
        // The provider request is form-encoded, so it is decoded before its session id and card
        // number can be matched.
        String deal = URLDecoder.decode(next(server, "/creditguard").getBody().readUtf8(), "UTF-8");
        assertTrue(deal, deal.startsWith("sessionId=s1&int_in=") && deal.contains("<cardNo>4111111111111111</cardNo>"));
        String body = next(server, ADD).getBody().readUtf8();
        // The add call forwards the provider page's XML result to the rider server.
        assertTrue(body, body.contains("<result>000</result>"));
        LocalServer.idleUntil(() -> activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void incompleteCardNumberIsRefusedBeforeAnyRequest() {
        open("BRAINTREE");
        // A 12-digit number is refused with a dialog; no session or add reply is scripted for this
        // test.
        enterCard("411111111111", "12/35", "123");
        assertEquals(activity.getString(R.string.error_invalid_credit_card), dialogText());
    }
}
