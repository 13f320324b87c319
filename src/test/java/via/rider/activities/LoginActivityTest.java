/*
 * Exercises the login screen against the LocalServer rule: a successful login that also carries
 * the forgot-password result on to the home screen, server errors that reset the form in different
 * ways, and an e-mail that is rejected before any login request goes out. The forgot-password
 * result is fed in with receiveResult before the login, so the home intent can be checked for its
 * flag. After a success, the saved credentials and the last login e-mail are read back from their
 * repositories.
 */
package via.rider.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static via.rider.activities.AccountScreens.*;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.fasterxml.jackson.databind.JsonNode;

import okhttp3.mockwebserver.RecordedRequest;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tours.tpmr.R;
import via.rider.frontend.account.AccountSession;
import via.rider.repository.CredentialsRepository;
import via.rider.repository.LoginEmailRepository;
import via.rider.testing.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Rule
    public LocalServer server = new LocalServer();

    /**
     * Builds a fresh LoginActivity through its whole start-up, so each test begins from an empty
     * form.
     */
    private LoginActivity open() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @Test
    public void riderLogsInAndGetsHomeWithTheForgotPasswordSmsFlag() throws Exception {
        LoginActivity login = open();
        click(login, R.id.forgot_password_link);
        Intent forgot = shadowOf(login).getNextStartedActivity();
        assertEquals(ForgotPasswordActivity.class.getName(), forgot.getComponent().getClassName());
        // Returns the forgot-password screen's result as if that screen had run, with the SMS-sent
        // flag set; the home intent must carry this flag later.
        shadowOf(login).receiveResult(forgot, Activity.RESULT_OK,
                new Intent().putExtra("via.rider.ForgotPasswordActivity.EXTRA_SMS_SENT", true));

        type(login, R.id.etEmail, "rider@example.com");
        type(login, R.id.etPassword, "secret1");
        server.reply(200, "{\"my_identity\":{\"id\":42,\"auth_token\":\"tok42\"},\"message\":\"Welcome back\"}");
        click(login, R.id.tvNext);

        RecordedRequest request = sent(server);
        assertEquals("/account/rider/login", request.getPath());
        JsonNode body = body(request);
        assertEquals("rider@example.com", body.get("email").asText());
        assertEquals("secret1", body.get("password").asText());

        // The home intent is checked for three extras: the after-login flag, the SMS flag fed in
        // above and the server's message.
        Intent home = nextScreen(login);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("via.rider.activities.AbstractHomeActivity.IS_AFTER_LOGIN_EXTRA", false));
        assertTrue(home.getBooleanExtra("via.rider.ForgotPasswordActivity.EXTRA_SMS_SENT", false));
        assertEquals("Welcome back", home.getStringExtra("via.rider.activities.MapActivity.MESSAGE_TO_RIDER_EXTRA"));
        // The identity from the reply, id 42 and token "tok42", must have been saved; get() fails
        // the test if nothing was stored.
        AccountSession saved = new CredentialsRepository(login).getCredentials().get();
        assertEquals(42L, (long) saved.getId());
        assertEquals("tok42", saved.getAuthToken());
        assertEquals("rider@example.com", new LoginEmailRepository(login).getLastLoginEmail());
    }

    @Test
    public void wrongPasswordShowsTheServerMessageAndClearsThePassword() throws Exception {
        LoginActivity login = open();
        type(login, R.id.etEmail, "rider@example.com");
        type(login, R.id.etPassword, "wrong");
        server.reply(401, "{\"error\":\"AuthError\",\"message\":\"Wrong e-mail or password\"}");
        click(login, R.id.tvNext);

        assertEquals("Wrong e-mail or password", dialogText());
        tapDialog(R.id.btnPositive);
        // A 401 clears the password but leaves the button clickable and stores no credentials.
        assertEquals("", ((EditText) login.findViewById(R.id.etPassword)).getText().toString());
        assertTrue(login.findViewById(R.id.tvNext).isClickable());
        assertTrue(!new CredentialsRepository(login).getCredentials().isPresent());

        type(login, R.id.etPassword, "secret1");
        server.reply(500, "{\"error\":\"Unknown\",\"message\":\"Try again later\"}");
        click(login, R.id.tvNext);
        // Two requests are taken off the server before the error dialog for this 500 reply is
        // read.
        sent(server);
        sent(server);
        assertEquals("Try again later", dialogText());
        tapDialog(R.id.btnPositive);
        // Unlike the 401, a 500 keeps the typed password, so the rider can retry without typing it
        // again.
        assertEquals("secret1", ((EditText) login.findViewById(R.id.etPassword)).getText().toString());
        assertTrue(login.findViewById(R.id.tvNext).isClickable());
    }

    @Test
    public void anInvalidEmailIsMarkedAndNothingIsSent() throws Exception {
        LoginActivity login = open();
        type(login, R.id.etEmail, "rider-at-example");
        type(login, R.id.etPassword, "secret1");
        click(login, R.id.tvNext);
        // Runs the main looper once, so any request the tap started has been sent before the
        // server is read.
        LocalServer.idleUntil(() -> true);

        assertNotNull(((EditText) login.findViewById(R.id.etEmail)).getError());
        // Drains every request already recorded, without waiting; only the city request is
        // allowed, so no login request may have gone out.
        for (RecordedRequest r; (r = server.server.takeRequest(0, java.util.concurrent.TimeUnit.MILLISECONDS)) != null; ) {
            assertEquals("/ops/rider/city/get", r.getPath());
        }
        assertTrue(login.findViewById(R.id.tvNext).isClickable());
    }
}
