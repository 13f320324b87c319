package via.rider.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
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
import via.rider.repository.CredentialsRepository;
import via.rider.stubs.server.RiderServer;
import via.rider.testing.LocalServer;

/** A new rider signs up, logs out and logs in again, against the rider-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RiderJourneyTest {

    @Rule
    public LocalServer local = new LocalServer();

    @Before
    public void startServer() throws Exception {
        MapActivityTest.resetStaticState(); // a search for a driver or a heartbeat left open by an earlier test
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

    /** A new rider signs up through the onboarding's Sign up and the phone code the stand-in issued; the map opens next. */
    static Intent signUp(String email, String phone) {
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
        Intent map = nextScreen(verify);
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        return map;
    }

    @Test
    public void riderSignsUpLogsOutAndLogsInAgainWithTheSamePassword() {
        Intent signedUp = signUp("ada@example.com", "2025550123");

        // the profile's log-out from the map's menu: the server ends the session, the app forgets it
        org.robolectric.android.controller.ActivityController<MapActivity> mapScreen = Robolectric.buildActivity(MapActivity.class, signedUp).setup();
        MapActivity map = mapScreen.get();
        click(map, R.id.menuTopLayout);
        Intent opened = nextScreen(map);
        ProfileActivity profile = open(ProfileActivity.class, opened);
        click(profile, R.id.btnLogout);
        pressDialog(R.id.btnPositive);
        LocalServer.idleUntil(profile::isFinishing);
        shadowOf(map).receiveResult(opened, shadowOf(profile).getResultCode(), shadowOf(profile).getResultIntent());
        assertFalse(new CredentialsRepository(map).getCredentials().isPresent());
        mapScreen.pause().stop().destroy(); // the log-out clears the task the map was in
        // calls the map and the profile still had open answer now, with the ended session (each sends the rider home)
        LocalServer.idleUntil(() -> via.rider.frontend.ApiManager.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        Intent home = nextScreen(map);
        for (Intent more = shadowOf(map).getNextStartedActivity(); more != null; more = shadowOf(map).getNextStartedActivity()) {
            home = more;
        }

        LoginActivity login = open(LoginActivity.class, fromOnboarding(home, R.id.btnLogin));
        type(login, R.id.etEmail, "ada@example.com");
        type(login, R.id.etPassword, "secret2");
        click(login, R.id.tvNext);
        assertEquals("Wrong e-mail or password", dialogText());
        pressDialog(R.id.btnPositive);
        type(login, R.id.etPassword, "secret1");
        click(login, R.id.tvNext);
        HomeActivity loggedIn = open(HomeActivity.class, nextScreen(login));
        assertTrue(new CredentialsRepository(login).getCredentials().isPresent());
        // the map opens (a screen of the ended session may still send the rider home before it)
        boolean[] mapOpened = new boolean[1];
        LocalServer.idleUntil(() -> {
            Intent next = shadowOf(loggedIn).getNextStartedActivity();
            mapOpened[0] |= next != null && MapActivity.class.getName().equals(next.getComponent().getClassName());
            return mapOpened[0];
        });
    }
}
