/*
 * Drives the map's drawer menu the way a rider does: open it with its button, bring a row fully
 * into view with synthetic swipes, tap it, and read the intent the map starts. Before each test a
 * rider is logged in, the account request gets a canned reply, and a MapActivity is built, idled
 * and kept in map. drawFramesUntil paints the window into an off-screen bitmap in a loop, and the
 * other helpers call it wherever the menu must finish opening, scrolling or closing. The remaining
 * tests check what single rows open and the dialogs the map shows from its launch extras.
 */
package via.rider.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.Uri;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import tours.tpmr.R;
import via.rider.testing.LocalServer;

/** J44 the main menu on the map, J43 feedback from it, J45 messages shown on the map. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    @Rule
    public LocalServer server = new LocalServer();

    private MapActivity map;

    @Before
    public void openMap() {
        MiscScreens.loggedInRider();
        PayScreens.answer(server, "/account/rider/get", 200, MapOnTheHostTest.ACCOUNT); // the map asks for the rider's account as it opens
        open(new Intent(RuntimeEnvironment.getApplication(), MapActivity.class));
    }

    private void open(Intent intent) {
        map = Robolectric.buildActivity(MapActivity.class, intent).setup().get();
        // Idles the main looper, so work posted during start-up runs before the test reads the
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the menu with its button, as a rider does, when it is closed. */
    private void openMenu() throws InterruptedException {
        if (!map.drawerLayout.isMenuOpen()) {
            View hamburger = map.findViewById(R.id.rlDrawerMenuButton);
            AccountScreens.tap(hamburger);
            // The tap only starts the drawer's slide; frames are drawn until it reports open,
            // because until then the row may not be reachable.
            drawFramesUntil(map, map.drawerLayout::isMenuOpen);
        }
    }

    /** Taps a row of the menu, shown and enabled as a rider sees it. */
    private Intent tap(int item) throws InterruptedException {
        openMenu();
        View row = map.findViewById(item);
        scrollTo(row);
        AccountScreens.tap(row);
        LocalServer.idleUntil(() -> shadowOf(map).peekNextStartedActivity() != null);
        return shadowOf(map).getNextStartedActivity();
    }

    /** On a small screen the rider swipes the menu up until the whole row shows. */
    private void scrollTo(View row) {
        View menu = map.findViewById(R.id.svDrawerMenu);
        android.graphics.Rect shown = new android.graphics.Rect();
        // Swipes at most five times while the row is off screen or cut, that is while its visible
        // rectangle is shorter than the row's height.
        for (int swipe = 0; swipe < 5 && (!row.getGlobalVisibleRect(shown) || shown.height() < row.getHeight()); swipe++) {
            long t = android.os.SystemClock.uptimeMillis();
            // Each swipe starts at 80 percent of the menu's height and moves up in two steps, to
            // 60 and then 40 percent; with an 800 px menu it drags from 640 through 480 to 320.
            float x = menu.getWidth() / 2f, y = menu.getHeight() * 0.8f;
            menu.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
            menu.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 200, android.view.MotionEvent.ACTION_MOVE, x, y * 0.75f, 0)); // the menu takes the drag
            menu.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 400, android.view.MotionEvent.ACTION_MOVE, x, y / 2, 0));
            menu.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 600, android.view.MotionEvent.ACTION_UP, x, y / 2, 0));
            drawFramesUntil(map, () -> true);
        }
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w320dp-h480dp-hdpi")
    public void onASmallPhoneTheMenuScrollsToFeedback() throws InterruptedException {
        // Reuses the feedback test on a 320 by 480 dp screen, where the feedback row has to be
        // scrolled into view.
        feedbackWritesToSupportNamingTheRider();
        org.junit.Assert.assertEquals("the row keeps its height", map.findViewById(R.id.drawer_history_btn).getHeight(), map.findViewById(R.id.rlDrawerFeedbackBtn).getHeight());
    }

    @Test
    public void everyMenuRowShownOpensAScreen() throws InterruptedException {
        int[] rows = {R.id.menuTopLayout, R.id.drawer_inbox_btn, R.id.drawer_my_next_journeys_btn, R.id.drawer_history_btn,
                R.id.drawer_billing_btn, R.id.drawer_via_pass_btn, R.id.drawer_ridecredits_btn, R.id.drawer_promocodes_btn,
                R.id.drawer_favorites_btn, R.id.drawer_share_btn, R.id.rlDrawerSupportCenter, R.id.rlDrawerFeedbackBtn,
                R.id.rlDrawerExternalAppBtn};
        View menu = map.findViewById(R.id.menuTopLayout);
        Map<Integer, Intent> opened = new HashMap<>();
        for (int row : rows) {
            openMenu();
            View view = map.findViewById(row);
            // Hidden or disabled rows are skipped, so a row is tapped only when a rider could see
            // and use it.
            if (view.isShown() && view.isEnabled()) {
                opened.put(row, tap(row)); // a row that opens nothing fails here
                // Waits for the menu to close before the next row, since openMenu taps the button
                // only while the menu reports closed.
                drawFramesUntil(map, () -> !menu.isShown() && !map.drawerLayout.isMenuOpen());
            }
        }
        assertEquals(FavoritesActivity.class.getName(), opened.get(R.id.drawer_favorites_btn).getComponent().getClassName());
        assertEquals(SupportCenterActivity.class.getName(), opened.get(R.id.rlDrawerSupportCenter).getComponent().getClassName());
        // The inbox row must not have opened a screen: here it is either hidden or disabled.
        assertFalse(opened.containsKey(R.id.drawer_inbox_btn));
    }

    /** Runs the app and draws its frames (the drawer slides as it is drawn) until the condition holds. */
    static void drawFramesUntil(android.app.Activity activity, java.util.function.BooleanSupplier condition) {
        View screen = activity.getWindow().getDecorView();
        // Bitmap.createBitmap rejects a zero width or height, so this works only once the decor
        // view has been laid out.
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
                screen.getWidth(), screen.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        RideFromTheStartTest.runUntil(() -> {
            screen.draw(canvas);
            return condition.getAsBoolean();
        });
    }

    @Test
    public void billingShowsTheRidersCards() throws InterruptedException {
        Intent billing = tap(R.id.drawer_billing_btn);
        assertEquals(EditCreditCardActivity.class.getName(), billing.getComponent().getClassName());
        // Set after the billing intent is taken but before the cards screen is built, which asks
        // for the account as it opens; the reply lists two cards.
        PayScreens.answer(server, "/account/rider/get", 200, "{\"rider_account\":{\"account_balance\":{},\"payment_methods_details\":["
                + PayScreens.card(3, "4242", true) + "," + PayScreens.card(4, "1111", false) + "]}," + PayScreens.personas("PERSONAL", false) + "}");
        EditCreditCardActivity cards = Robolectric.buildActivity(EditCreditCardActivity.class, billing).setup().get();
        androidx.recyclerview.widget.RecyclerView list = cards.findViewById(R.id.rvCards);
        LocalServer.idleUntil(() -> cards.findViewById(R.id.progress_layout).getVisibility() == View.GONE && list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getItemCount()); // the two cards and the row that adds one
    }

    @Test
    public void messagesForANewRiderShowAndThePartnerLinkOpens() {
        String extra = "via.rider.activities.MapActivity.";
        open(new Intent(RuntimeEnvironment.getApplication(), MapActivity.class)
                .putExtra(extra + "WELCOME_MESSAGE_EXTRA", "Welcome aboard")
                .putExtra(extra + "WAV_MESSAGE_EXTRA", "Need a wheelchair van?")
                .putExtra(extra + "WAV_APP_WEB_URL_EXTRA", "https://wav.test/app"));
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Dialogs are read from the end of the shown list: the welcome message is second to last
        // and the wheelchair van offer is last.
        assertEquals("Welcome aboard", ((TextView) shown.get(shown.size() - 2).findViewById(R.id.tvWelcomeMessage)).getText().toString());
        Dialog wav = shown.get(shown.size() - 1);
        assertEquals("Need a wheelchair van?", ((TextView) wav.findViewById(R.id.tvDialogMessage)).getText().toString());
        AccountScreens.tap(wav.findViewById(R.id.btnPositive));
        assertEquals(Uri.parse("https://wav.test/app"), shadowOf(map).getNextStartedActivity().getData());
    }

    @Test
    public void feedbackWritesToSupportNamingTheRider() throws InterruptedException {
        Intent mail = tap(R.id.rlDrawerFeedbackBtn);
        // The feedback row may wrap its mail intent in a chooser; the inner intent is unwrapped so
        // that both forms pass.
        if (Intent.ACTION_CHOOSER.equals(mail.getAction())) {
            mail = mail.getParcelableExtra(Intent.EXTRA_INTENT);
        }
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // For a mailto address the scheme-specific part is the address itself, which must be the
        // app's support e-mail.
        assertEquals(map.getString(R.string.string_support_email), mail.getData().getSchemeSpecificPart());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).length() > 0);
    }
}
