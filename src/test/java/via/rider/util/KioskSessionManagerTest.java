/*
 * Checks that an idle rider on a kiosk gets the inactivity dialog, is then logged out, and is sent
 * to HomeActivity. Before each test, kiosk mode is turned on through reflection, both kiosk timers
 * are shortened to 1 in the preferences, and a rider's credentials are saved; after each test,
 * kiosk mode is turned off again.
 */
package via.rider.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import via.rider.activities.HomeActivity;
import via.rider.activities.ProfileActivity;
import via.rider.config.KioskMode;
import via.rider.dialogs.KioskInactivityDialog;
import via.rider.repository.CredentialsRepository;
import via.rider.testing.LocalServer;

/** J12: on a kiosk, an idle rider is asked whether they are still there, then logged out. */
@RunWith(RobolectricTestRunner.class)
public class KioskSessionManagerTest {
    @Rule public LocalServer server = new LocalServer();

    private void kioskMode(boolean enabled) throws Exception {
        java.lang.reflect.Field mode = via.rider.config.AppConfig.class.getDeclaredField("kioskMode");
        mode.setAccessible(true);
        // Field.set throws unless getFeatures returns a via.rider.config.AppConfig, the class the
        // field is read from.
        mode.set(via.rider.config2.AppConfig.getConfig().getFeatures(), new KioskMode(enabled));
        java.lang.reflect.Field instance = KioskSessionManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Drops the manager's kept instance, so none built under the previous setting remains.
        instance.set(null, null);
    }

    @Before
    public void kioskWithShortTimers() throws Exception {
        kioskMode(true);
        RuntimeEnvironment.getApplication().getSharedPreferences("via.rider.repository.AB_TESTING_PREFS", Context.MODE_PRIVATE).edit()
                .putInt("KioskInactivityTimeoutDuration", 1).putInt("KioskCountdownDurationAfterInactivity", 1).commit();
        new CredentialsRepository(RuntimeEnvironment.getApplication()).saveCredentials(6L, "tok6");
    }

    @After
    public void noKiosk() throws Exception {
        kioskMode(false);
    }

    @Test
    public void idleRiderIsAskedThenLoggedOut() {
        ProfileActivity screen = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        LocalServer.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof KioskInactivityDialog);
        // Moves the main looper's clock two seconds ahead, running what falls due; the countdown
        // must end within that time for the checks below to pass.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertFalse(new CredentialsRepository(screen).getCredentials().isPresent());
        // getNextStartedActivity gives null if nothing was started, which fails here with a
        // NullPointerException rather than an assertion message.
        assertEquals(HomeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
