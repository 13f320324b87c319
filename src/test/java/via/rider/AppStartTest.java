/*
 * Robolectric tests that start the rider app and drive its first screens against the mock web
 * server held by the LocalServer rule. The first test resolves the launcher from the manifest,
 * renders the window to a PNG and lists its texts through collectTexts. The second swipes the
 * onboarding pager, and the third plants a stored session that the server answers with 401. Each
 * test reads the fragment in home_fragment_container only after running the main looper, since the
 * screen change runs as queued work.
 */
package via.rider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import tours.tpmr.R;
import via.rider.fragments.OnboardingFragment;
import via.rider.repository.CredentialsRepository;
import via.rider.stubs.server.RiderServer;
import via.rider.testing.LocalServer;

/**
 * Starts the app as a user does: the application class and the launcher activity come from the
 * manifest, the server base URL points at the rider-server stand-in started in this process. A new
 * rider sees the splash, then the onboarding. The screen is rendered to target/start-screen.png (the start command of README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    /**
     * JUnit builds a new test instance per test, so each test gets its own server; the third test
     * replaces that server's dispatcher.
     */
    @Rule
    public LocalServer server = new LocalServer();

    @Test
    public void newRiderGetsTheOnboardingAfterTheSplash() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof ViaRiderApplication);
        System.out.println("Rider server stand-in: " + RiderServer.start());

        // Asks the package manager for the launcher intent, as the home screen would, and loads
        // its activity class by name, so the test follows whatever the manifest declares.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // setup() runs create, start, post-create, resume and visible; the idle after it runs the
        // work those steps queued on the main looper.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Fragment shown = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.home_fragment_container);
        assertTrue(shown instanceof OnboardingFragment);

        View root = activity.getWindow().getDecorView();
        // The decor view is measured and laid out at exactly 1080 by 1920 so drawing has a size to
        // fill. The bitmap matches that size, and the NATIVE graphics mode on the class makes the
        // drawn pixels real.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if the target
        // directory does not exist.
        File png = new File("target/start-screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("Start screen: " + png + "\nTexts on screen: " + texts);
        // This check comes after the screenshot and the text list are written, so both exist even
        // when it fails.
        assertEquals(launcher.getName(), "via.rider.activities.HomeActivity");
    }

    @Test
    public void onboardingPagesFollowTheSwipe() {
        // Builds HomeActivity directly rather than through the launch intent, and expects a new
        // rider to land on the onboarding fragment.
        Activity activity = Robolectric.buildActivity(via.rider.activities.HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View onboarding = ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentById(R.id.home_fragment_container).getView();
        ViewPager pager = onboarding.findViewById(R.id.vpOnboarding);
        TextView header = onboarding.findViewById(R.id.tvHeader);

        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(activity.getString(R.string.home_first_page_title), header.getText().toString());
        assertTrue(((Checkable) onboarding.findViewById(R.id.ivPageOneIndicator)).isChecked());

        // After the move to page two, the header shows the second title and the indicators swap:
        // page two is checked and page one is not.
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.home_second_page_title), header.getText().toString());
        assertTrue(((Checkable) onboarding.findViewById(R.id.ivPageTwoIndicator)).isChecked());
        assertFalse(((Checkable) onboarding.findViewById(R.id.ivPageOneIndicator)).isChecked());
    }

    @Test
    public void aStoredTokenTheServerRefusesLeadsToTheOnboardingAfterOk() {
        // Stores rider 7 with a token before the activity starts, so the app treats the rider as
        // signed in when it starts.
        new CredentialsRepository(RuntimeEnvironment.getApplication()).saveCredentials(7L, "expired");
        server.server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Only the configuration path gets the 401 with an AuthError body; every other
                // path gets status 200 with an empty JSON object.
                return request.getPath().equals("/account/rider/configuration")
                        ? new MockResponse().setResponseCode(401).setBody("{\"error\":\"AuthError\",\"message\":\"Your session has expired\"}")
                        : new MockResponse().setBody("{}");
            }
        });
        FragmentActivity home = Robolectric.buildActivity(via.rider.activities.HomeActivity.class).setup().get();
        // Runs the main looper until the dialog carrying the server's message is showing.
        LocalServer.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog expired = ShadowDialog.getLatestDialog();
        assertEquals("Your session has expired", ((TextView) expired.findViewById(R.id.tvDialogMessage)).getText().toString());

        // Tapping OK through AccountScreens.tap waits out the click debounce. After that the
        // onboarding must be shown and the stored credentials gone.
        via.rider.activities.AccountScreens.tap(expired.findViewById(R.id.btnPositive));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.home_fragment_container) instanceof OnboardingFragment);
        assertFalse(new CredentialsRepository(home).getCredentials().isPresent());
    }

    /** The texts a rider sees: of every shown TextView under the view. */
    public static void collectTexts(View view, List<String> texts) {
        // An INVISIBLE or GONE view is skipped together with all its children, and an empty
        // TextView adds nothing. The walk is depth-first in child order, so a visible layout
        // holding a TextView "Go" and then a GONE TextView "Back" yields just ["Go"].
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
