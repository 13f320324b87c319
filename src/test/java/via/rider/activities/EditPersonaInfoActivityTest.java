package via.rider.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static via.rider.activities.PayScreens.answer;
import static via.rider.activities.PayScreens.dialogText;
import static via.rider.activities.PayScreens.next;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tours.tpmr.R;
import via.rider.ViaRiderApplication;
import via.rider.frontend.entity.persona.Persona;
import via.rider.frontend.entity.persona.PersonaType;
import via.rider.frontend.responses.PurchaseOptionsResponse;
import via.rider.testing.LocalServer;
import via.rider.util.PaymentProfileUtils;

@RunWith(RobolectricTestRunner.class)
public class EditPersonaInfoActivityTest {

    private static final String UPDATE = "/account/rider/persona/update";

    @Rule
    public LocalServer server = new LocalServer();

    private EditPersonaInfoActivity activity;

    @Before
    public void open() throws Exception {
        PayScreens.signIn();
        // Extras are keyed by their full string names, so these keys must match the activities'
        // constants exactly.
        Intent intent = new Intent()
                .putExtra("via.rider.activities.EditAccountActivity.EXTRA_PERSONA_INFO",
                        new Persona(2L, "me@old.com", 5L, PersonaType.SELF_BUSINESS, false, false))
                .putExtra("via.rider.activities.EditAccountActivity.EXTRA_SELECTED_CARD_ID", 5L);
        activity = Robolectric.buildActivity(EditPersonaInfoActivity.class, intent).setup().get();
    }

    private void changeEmailAndSave(String email) {
        // Save starts disabled, so an unchanged email can never be submitted.
        assertFalse(activity.findViewById(R.id.btnAction).isEnabled());
        ((EditText) activity.findViewById(R.id.etEmail)).setText(email);
        assertTrue(activity.findViewById(R.id.btnAction).isEnabled());
        AccountScreens.tap(activity.findViewById(R.id.btnAction));
    }

    @Test
    public void changesTheBusinessProfileEmail() throws Exception {
        // The reply lists the updated persona with the new email.
        answer(server, UPDATE, 200, "{\"personas\":{\"active_persona_id\":2,\"personas\":[{\"persona_id\":2,"
                + "\"email\":\"me@work.com\",\"persona_type\":\"SELF_BUSINESS\",\"default_payment_method_id\":5}]}}");
        changeEmailAndSave("me@work.com");
        String body = next(server, UPDATE).getBody().readUtf8();
        // The request must keep persona id 2 and payment method id 5 along with the new email.
        assertTrue(body, body.contains("\"email\":\"me@work.com\"") && body.contains("\"persona_id\":2")
                && body.contains("\"default_payment_method_id\":5"));
        LocalServer.idleUntil(() -> activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The new email goes back to the caller in the result intent.
        assertEquals("me@work.com", shadowOf(activity).getResultIntent().getStringExtra("via.rider.activities.EditAccountActivity.EXTRA_EMAIL"));
    }

    @Test
    public void removesTheBusinessProfileThroughItsButtonAndDialog() throws Exception {
        // Persona 1 is personal and active; both personas default to card 3, the only card in the
        // account.
        String personal = "{\"persona_id\":1,\"persona_type\":\"PERSONAL\",\"default_payment_method_id\":3}";
        String account = "{\"rider_account\":{\"payment_methods_details\":[" + PayScreens.card(3, "4242", true) + "]},"
                + "\"personas\":{\"can_add_new_persona\":false,\"active_persona_id\":1,\"personas\":[" + personal + ",{\"persona_id\":2,\"email\":\"me@work.com\","
                + "\"persona_type\":\"SELF_BUSINESS\",\"default_payment_method_id\":3}]}}";
        // Seeded before the intent is built, because the intent's persona comes from
        // PaymentProfileUtils.getPersonaById; unknown JSON fields are ignored when reading it.
        ViaRiderApplication.getInstance().getCacheStore().setAccount(new ObjectMapper()
                .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false).readValue(account, PurchaseOptionsResponse.class));
        answer(server, "/account/rider/get", 200, account);
        // After deletion the reply lists only persona 1 and allows a new persona again.
        answer(server, "/account/rider/persona/delete", 200, "{\"personas\":{\"can_add_new_persona\":true,\"active_persona_id\":1,\"personas\":[" + personal + "]}}");
        // The flow type is passed as the enum's ordinal, not the enum itself.
        Intent intent = new Intent()
                .putExtra("via.rider.activities.BasePaymentMethodsActivity.PROFILE_FLOW_TYPE_EXTRA",
                        PaymentProfileUtils.ProfileFlow.EDIT_SELF_BUSINESS_PROFILE.ordinal())
                .putExtra("via.rider.activities.BasePaymentMethodsActivity.PERSONA_INFO_EXTRA",
                        PaymentProfileUtils.getPersonaById(2L));
        EditProfileActivity profile = Robolectric.buildActivity(EditProfileActivity.class, intent).setup().get();
        View remove = profile.findViewById(R.id.btnRemoveProfileFake);
        assertEquals(View.VISIBLE, remove.getVisibility());
        AccountScreens.tap(remove);
        Dialog confirm = PayScreens.dialog();
        // The confirm button must read the delete string.
        assertEquals(profile.getString(R.string.delete), ((TextView) confirm.findViewById(R.id.btnPositive)).getText().toString());
        AccountScreens.tap(confirm.findViewById(R.id.btnPositive));
        // The delete request must name the business persona, id 2.
        assertTrue(next(server, "/account/rider/persona/delete").getBody().readUtf8().contains("\"persona_id\":2"));
        LocalServer.idleUntil(profile::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(profile).getResultCode());
        // Once deleted, persona 2 can no longer be found.
        assertEquals(null, PaymentProfileUtils.getPersonaById(2L));
    }

    @Test
    public void rejectedEmailShowsTheServerMessageAndStays() throws Exception {
        // The server refuses the email with a 400 and its own message.
        answer(server, UPDATE, 400, "{\"error\":\"InvalidPersonaEmail\",\"message\":\"Use your work e-mail\"}");
        changeEmailAndSave("me@gmail.com");
        next(server, UPDATE);
        LocalServer.idleUntil(() -> "Use your work e-mail".equals(dialogText()));
        // A refused email leaves the screen open so the rider can correct it.
        assertFalse(activity.isFinishing());
    }
}
