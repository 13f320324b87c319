/*
 * Robolectric tests of the change-password screen for a rider stored as id 4 with token old4. The
 * first test sends the current and new passwords to the password-change path and expects the
 * returned token to replace the stored one. The second shows that a mismatched confirmation stops
 * before any request, and that a 401 answer clears the session and opens HomeActivity.
 */
package via.rider.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static via.rider.activities.AccountScreens.*;

import android.widget.EditText;

import com.fasterxml.jackson.databind.JsonNode;

import okhttp3.mockwebserver.RecordedRequest;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tours.tpmr.R;
import via.rider.frontend.account.AccountSession;
import via.rider.repository.CredentialsRepository;
import via.rider.testing.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest {

    @Rule
    public LocalServer server = new LocalServer();

    private ChangePasswordActivity screen;

    @Before
    public void setUp() {
        // Saved before the activity is built, so the screen opens for a signed-in rider.
        new CredentialsRepository(RuntimeEnvironment.getApplication()).saveCredentials(4L, "old4");
        screen = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
    }

    private void fill(String confirm) {
        type(screen, R.id.etCurrentPassword, "secret1");
        type(screen, R.id.etNewPassword, "secret2");
        type(screen, R.id.etConfirmPassword, confirm);
    }

    @Test
    public void riderChangesThePasswordAndKeepsTheNewSession() throws Exception {
        // Next is disabled while the fields are empty.
        assertFalse(screen.findViewById(R.id.btnNext).isEnabled());
        fill("secret2");
        // The reply is set before the click, so the request the click triggers gets it.
        server.reply(200, "{\"message\":\"Password changed\",\"new_identity\":{\"id\":4,\"auth_token\":\"new4\"}}");
        click(screen, R.id.btnNext);
        RecordedRequest request = sent(server);
        assertEquals("/account/rider/password/change", request.getPath());
        JsonNode body = body(request);
        assertEquals("secret1", body.get("current_password").asText());
        assertEquals("secret2", body.get("new_password").asText());
        assertEquals("Password changed", dialogText());
        AccountSession saved = new CredentialsRepository(screen).getCredentials().get();
        // The new_identity token from the answer, new4, has replaced old4.
        assertEquals("new4", saved.getAuthToken());
        tapDialog(R.id.btnPositive);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aMismatchIsMarkedAndAnExpiredSessionLogsOut() throws Exception {
        fill("secret3");
        click(screen, R.id.btnNext);
        // The mismatch only sets an error on the confirm field, and the request count of 0 shows
        // nothing was sent.
        assertNotNull(((EditText) screen.findViewById(R.id.etConfirmPassword)).getError());
        assertEquals(0, server.server.getRequestCount());

        type(screen, R.id.etConfirmPassword, "secret2");
        // A 401 with AuthError ends the session: HomeActivity is started, the credentials are
        // cleared and the screen finishes.
        server.reply(401, "{\"error\":\"AuthError\",\"message\":\"Session expired\"}");
        click(screen, R.id.btnNext);
        sent(server);
        assertEquals(HomeActivity.class.getName(), nextScreen(screen).getComponent().getClassName());
        assertFalse(new CredentialsRepository(screen).getCredentials().isPresent());
        assertTrue(screen.isFinishing());
    }
}
