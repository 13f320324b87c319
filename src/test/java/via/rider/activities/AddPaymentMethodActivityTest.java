/*
 * Robolectric tests of the sign-up payment step. open() answers the available-methods and
 * account-create calls, starts AddPaymentMethodActivity with the account details in its intent,
 * and waits until the card form exists. One test types a card, whose number the app encrypts with
 * the session key the server returns; the other skips. Both read the create request's
 * new_rider_account and expect the map to open for rider 9, the id the create answer returns.
 */
package via.rider.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static via.rider.activities.PayScreens.answer;
import static via.rider.activities.PayScreens.next;

import android.content.Intent;
import android.util.Base64;
import android.view.ViewGroup;
import android.widget.EditText;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.security.KeyPairGenerator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tours.tpmr.R;
import via.rider.components.payment.addpaymentmethod.AvailablePaymentMethodsView;
import via.rider.components.payment.creditcard.CreditCardFormView;
import via.rider.frontend.entity.payment.BillingType;
import via.rider.model.AccountInfoParcel;
import via.rider.repository.CredentialsRepository;
import via.rider.testing.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class AddPaymentMethodActivityTest {

    private static final String CREATE = "/account/rider/create";

    @Rule
    public LocalServer server = new LocalServer();

    /** The payment step as sign-up opens it (billing optional), with the card method on offer. */
    private AddPaymentMethodActivity open() {
        answer(server, "/account/rider/payment_method/available_methods", 200, "{\"payment_provider\":\"BRAINTREE\","
                + "\"available_payment_methods_details\":[{\"name\":\"Card\",\"payment_method_type\":\"CREDIT_CARD\"}]}");
        answer(server, CREATE, 200, "{\"my_identity\":{\"id\":9,\"auth_token\":\"new9\"},"
                + "\"account\":{\"rider_profile\":{\"contact\":{\"email\":\"ada@example.com\"}}}}");
        // The extra name is the string the activity reads, and the email in these details comes
        // back in the create request.
        Intent intent = new Intent().putExtra("via.rider.activities.CreditCardActivity.ACCOUNT_INFO",
                new AccountInfoParcel("ada@example.com", "secret1", "Ada", "Lovelace", null, BillingType.OPTIONAL));
        AddPaymentMethodActivity screen = Robolectric.buildActivity(AddPaymentMethodActivity.class, intent).setup().get();
        next(server, "/account/rider/payment_method/available_methods");
        // The method list loads after the server's answer, so the card view is waited for rather
        // than read at once.
        LocalServer.idleUntil(() -> screen.paymentMethodsView.getCreditCardView() != null);
        return screen;
    }

    /** Key by key, as a keyboard types (the form formats each change), over what the field held. */
    private static void type(EditText field, String keys) {
        // The field is cleared first so earlier text does not mix in. Appending one character at a
        // time makes each key a separate edit, so the form's formatting runs on every change, as
        // it does while a rider types.
        field.setText("");
        for (char key : keys.toCharArray()) {
            field.getText().append(key);
        }
    }

    /** Types a card into the chosen card form (number, expiry MMYY, code 123) and saves it. */
    static void saveCard(AvailablePaymentMethodsView methods, String number, String expiry) {
        CreditCardFormView form = methods.getCreditCardView();
        // Relies on the form's child order: child 0 wraps the number field, and child 1 is the row
        // holding expiry and then code. Reordering the form breaks these casts.
        ViewGroup dateRow = (ViewGroup) form.getChildAt(1);
        type((EditText) ((ViewGroup) form.getChildAt(0)).getChildAt(0), number);
        type((EditText) dateRow.getChildAt(0), expiry);
        type((EditText) dateRow.getChildAt(1), "123");
        assertTrue(methods.isSaveButtonEnabled());
        // Child 1 of the methods view is taken to be the save button.
        AccountScreens.tap(methods.getChildAt(1));
    }

    private static JsonNode createdAccount(LocalServer server) throws Exception {
        // Waits for the create request and returns its new_rider_account object, or null when the
        // body lacks it.
        return new ObjectMapper().readTree(next(server, CREATE).getBody().readUtf8()).get("new_rider_account");
    }

    private static void assertTheMapOpensForRider9(AddPaymentMethodActivity screen) {
        assertEquals(MapActivity.class.getName(), AccountScreens.nextScreen(screen).getComponent().getClassName());
        assertEquals(9L, (long) new CredentialsRepository(screen).getRiderId());
    }

    @Test
    public void aTypedCardIsEncryptedAndTheAccountCreatedWithIt() throws Exception {
        // A fresh 2048-bit RSA public key, Base64 on one line, serves as the session's
        // client_enc_key, so encryption runs against a real key on every run.
        KeyPairGenerator rsa = KeyPairGenerator.getInstance("RSA");
        rsa.initialize(2048);
        String key = Base64.encodeToString(rsa.generateKeyPair().getPublic().getEncoded(), Base64.NO_WRAP);
        answer(server, "/account/rider/payment_method/create_session", 200,
                "{\"payment_provider\":\"BRAINTREE\",\"result\":{\"client_enc_key\":\"" + key + "\"}}");
        AddPaymentMethodActivity screen = open();
        AvailablePaymentMethodsView methods = screen.paymentMethodsView;
        // The first row of the method list is the only method offered, the card.
        AccountScreens.tap(((ViewGroup) methods.getChildAt(0)).getChildAt(0));
        saveCard(methods, "4111111111111111", "1239");

        JsonNode card = createdAccount(server).get("payment_method").get("credit_card");
        // The expiry typed as 1239 is sent as 12/39, and the encrypted card number starts with a
        // dollar sign.
        assertEquals("12/39", card.get("viewable_data").get("expiration").asText());
        assertTrue(card.get("sensitive_data").get("encrypted_card_number").asText().startsWith("$"));
        assertTheMapOpensForRider9(screen);
    }

    @Test
    public void skippingCreatesTheAccountWithoutBilling() throws Exception {
        AddPaymentMethodActivity screen = open();
        AccountScreens.tap(screen.findViewById(R.id.btnSkip));
        JsonNode account = createdAccount(server);
        assertEquals("ada@example.com", account.get("contact").get("email").asText());
        // Skipping sends the rider's details with no payment_method field at all.
        assertFalse(account.has("payment_method"));
        assertTheMapOpensForRider9(screen);
    }
}
