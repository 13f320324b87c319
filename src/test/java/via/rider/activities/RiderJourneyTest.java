package via.rider.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static via.rider.activities.AccountScreens.*;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tours.tpmr.R;
import via.rider.components.verification.InputCodeView;
import via.rider.frontend.requests.LogOutRequest;
import via.rider.repository.CredentialsRepository;
import via.rider.stubs.server.RiderServer;
import via.rider.testing.LocalServer;
import via.rider.util.UiUtils;

/** A new rider signs up, logs out and logs in again, against the rider-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RiderJourneyTest {

    @Rule
    public LocalServer local = new LocalServer();

    @Before
    public void startServer() {
        RiderServer.start();
    }

    @After
    public void stopServer() {
        RiderServer.stop();
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The onboarding of a rider without a session, and the screen its button opens. */
    private static Intent fromOnboarding(Intent home, int button) {
        HomeActivity activity = open(HomeActivity.class, home);
        LocalServer.idleUntil(() -> activity.findViewById(button) != null);
        click(activity, button);
        return nextScreen(activity);
    }

    /** A new rider signs up through the onboarding's Sign up and the phone code the stand-in issued, and gets the map. */
    static EnterVerificationCodeActivity signUp(String email, String phone) {
        SignUpActivity form = open(SignUpActivity.class, fromOnboarding(
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class), R.id.btnSignUp));
        type(form, R.id.etFirstName, "Ada");
        type(form, R.id.etLastName, "Lovelace");
        type(form, R.id.etEmail, email);
        type(form, R.id.etPassword, "secret1");
        type(form, R.id.etPhone, phone);
        click(form, R.id.btnNext);
        EnterVerificationCodeActivity verify = open(EnterVerificationCodeActivity.class, nextScreen(form));
        String code = RiderServer.get().accountDesk.lastVerificationCode("+1" + phone);
        InputCodeView input = verify.findViewById(R.id.inputCodeView);
        for (int i = 0; i < code.length(); i++) {
            ((TextView) input.findViewWithTag("autoEtCodeChar_" + i)).setText(code.substring(i, i + 1));
        }
        assertEquals(MapActivity.class.getName(), nextScreen(verify).getComponent().getClassName());
        return verify;
    }

    @Test
    public void riderSignsUpLogsOutAndLogsInAgainWithTheSamePassword() {
        EnterVerificationCodeActivity verify = signUp("ada@example.com", "2025550123");

        // the profile's log-out: the server ends the session, the app forgets it
        new LogOutRequest(verify.getRider(), verify.getCityId2(), verify.getSettingsProvider(), r -> { }, e -> { }).send();
        UiUtils.logout(verify);
        assertFalse(new CredentialsRepository(verify).getCredentials().isPresent());

        LoginActivity login = open(LoginActivity.class, fromOnboarding(nextScreen(verify), R.id.btnLogin));
        type(login, R.id.etEmail, "ada@example.com");
        type(login, R.id.etPassword, "secret2");
        click(login, R.id.tvNext);
        assertEquals("Wrong e-mail or password", dialogText());
        pressDialog(R.id.btnPositive);
        type(login, R.id.etPassword, "secret1");
        click(login, R.id.tvNext);
        HomeActivity loggedIn = open(HomeActivity.class, nextScreen(login));
        assertTrue(new CredentialsRepository(login).getCredentials().isPresent());
        assertEquals(MapActivity.class.getName(), nextScreen(loggedIn).getComponent().getClassName());
    }
}
