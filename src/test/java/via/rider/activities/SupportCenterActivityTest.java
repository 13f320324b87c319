/*
 * Drives the support center screen against a local server whose dispatcher answers from a
 * path-to-reply map and records every request body. One test turns the additional-support-options
 * flag off and follows the terms-of-use link into the legal web page. The other tests turn the
 * flag on, let the server list one action and open it through openAction. They then run either a
 * server-side action or a phone-call action. Each test registers its execute reply before calling
 * openAction, so the reply is ready as soon as the action button is tapped.
 */
package via.rider.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import tours.tpmr.R;
import via.rider.repository.RiderConfigurationRepository;
import via.rider.testing.LocalServer;

/** J35 support center, J36 a support action run from it, J39 its legal pages. */
@RunWith(RobolectricTestRunner.class)
public class SupportCenterActivityTest {

    @Rule
    public LocalServer server = new LocalServer();

    private final Map<String, String> replies = new HashMap<>();
    /**
     * This map is concurrent because the dispatcher writes to it from the mock server's thread
     * while the test thread reads it. Only the last body for each path is kept, so a repeated
     * request overwrites the earlier one.
     */
    private final Map<String, String> bodies = new ConcurrentHashMap<>();

    @Before
    public void loggedIn() {
        MiscScreens.loggedInRider();
        // Every test gets a minimal reply for the share path, so a request there is answered with
        // 200 instead of 404.
        replies.put("/account/rider/share/get", "{\"uuid\":\"u\",\"config_strings\":{}}");
        server.server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The body is recorded before the lookup, so requests answered with 404 still
                // leave their body in bodies.
                bodies.put(request.getPath(), request.getBody().readUtf8());
                String body = replies.get(request.getPath());
                // A missing reply becomes a 404 whose body is "{}", so the client still receives
                // parseable JSON.
                return new MockResponse().setResponseCode(body == null ? 404 : 200).setBody(body == null ? "{}" : body);
            }
        });
    }

    /**
     * Writes the feature flag straight into the toggle preferences. commit() writes synchronously,
     * so the value is in place before the activity is built.
     */
    private void supportOptions(boolean on) {
        RuntimeEnvironment.getApplication().getSharedPreferences("via.rider.repository.FEATURE_TOGGLE_PREFS", Context.MODE_PRIVATE)
                .edit().putBoolean("via.rider.repository.FEATURE_SHOW_ADDITIONAL_SUPPORT_OPTIONS", on).commit();
    }

    @Test
    public void withoutServerActionsOffersEmailAndOpensTheTermsOfUse() {
        // With the flag off, the platform options block is visible and the server-driven list
        // stays hidden, as the next two assertions check.
        supportOptions(false);
        SupportCenterActivity activity = Robolectric.buildActivity(SupportCenterActivity.class,
                SupportCenterActivity.createIntent(RuntimeEnvironment.getApplication(), "menu")).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llSupportPlatformOptions).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rvSupportItemsList).getVisibility());
        assertEquals("Version 1.0 (1)", ((TextView) activity.findViewById(R.id.about_version)).getText().toString());

        AccountScreens.tap(activity.findViewById(R.id.tvTermsOfUSe));
        Intent terms = shadowOf(activity).getNextStartedActivity();
        assertEquals(LegalAgreementsWebViewActivity.class.getName(), terms.getComponent().getClassName());
        // The expected URL is read from the configuration repository, so the test compares against
        // whatever link is configured rather than a fixed string.
        String url = new RiderConfigurationRepository(activity).getTermsOfUseLink();
        assertEquals(url, terms.getStringExtra("via.rider.activities.BaseWebViewActivity.EXTRA_URL_TO_LOAD"));

        // The captured intent is launched for real to check the page's title and that its WebView
        // loaded exactly that URL.
        LegalAgreementsWebViewActivity page = Robolectric.buildActivity(LegalAgreementsWebViewActivity.class, terms).setup().get();
        assertEquals(activity.getString(R.string.terms_of_use_title),
                ((TextView) page.findViewById(R.id.web_view_toolbar_title)).getText().toString());
        assertEquals(url, shadowOf(page.getWebView()).getLastLoadedUrl());
    }

    /** The support centre lists the server's one action; touching it asks for its view and opens it. */
    private SupportActionActivity openAction(String actionId, String view) {
        // The flag is turned on so the server's action list is used instead of the platform
        // options.
        supportOptions(true);
        // The action list holds a single entry whose action_id is the caller's, so the later body
        // check can find that id in the view request.
        replies.put("/account/rider/live_support/action_list/get", "{\"uuid\":\"u\",\"actions_list\":[{\"action_id\":\"" + actionId + "\","
                + "\"list_item_title\":\"I lost an item\",\"icon\":\"HelpCenter\",\"action_info\":{\"action_view_type\":\"NativeWeb\"}}]}");
        replies.put("/account/rider/live_support/action_view/get", view);
        SupportCenterActivity center = Robolectric.buildActivity(SupportCenterActivity.class,
                SupportCenterActivity.createIntent(RuntimeEnvironment.getApplication(), "menu")).setup().get();
        RecyclerView list = center.findViewById(R.id.rvSupportItemsList);
        LocalServer.idleUntil(() -> list.getAdapter() != null);
        // One server action gives three items in total, so two other rows come first and position
        // 2 is the server action.
        assertEquals(3, list.getAdapter().getItemCount());
        // The holder is created and bound by hand against a throwaway parent, so the click does
        // not depend on the list having laid out its children.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(new FrameLayout(center), 2);
        list.getAdapter().bindViewHolder(row, 2);
        row.itemView.findViewById(R.id.llSupportItemContainer).performClick();
        // The click starts a network round trip, so the test idles until a started activity
        // appears.
        LocalServer.idleUntil(() -> shadowOf(center).peekNextStartedActivity() != null);
        assertTrue(bodies.get("/account/rider/live_support/action_view/get").contains(actionId));
        // The action screen is started for a result, so it is read with
        // getNextStartedActivityForResult. That result is what serverActionIsShownRunAndReported
        // checks at its end.
        Intent open = shadowOf(center).getNextStartedActivityForResult().intent;
        assertEquals(SupportActionActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(SupportActionActivity.class, open).setup().get();
    }

    @Test
    public void serverActionIsShownRunAndReported() {
        // The execute reply is registered before openAction, so it is ready when the action button
        // is tapped.
        replies.put("/account/rider/live_support/action/execute", "{\"uuid\":\"u\",\"title\":\"Reported\",\"body\":\"The driver was told\","
                + "\"confirmation_text\":\"Report sent\"}");
        SupportActionActivity action = openAction("lost_item", "{\"uuid\":\"u\",\"header\":\"Lost something?\","
                + "\"sub_header\":\"We will tell the driver\",\"action_button_title\":\"Report\",\"ride_summary\":{\"ride_id\":42,"
                + "\"ride_occurrence_descriptor\":{\"text\":\"Yesterday\"},\"origin\":\"A St\",\"destination\":\"B St\"},"
                + "\"execute_action\":{\"type\":\"ActionDetailsServer\"}}");
        assertEquals("Lost something?", ((TextView) action.findViewById(R.id.tvIssueTitle)).getText().toString());
        assertEquals("A St", ((TextView) action.findViewById(R.id.tvIssueRideDetailsOrigin)).getText().toString());
        AccountScreens.tap(action.findViewById(R.id.cbIssueAction));
        LocalServer.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        String sent = bodies.get("/account/rider/live_support/action/execute");
        // The sent body must contain both the action id and the ride id 42 taken from
        // ride_summary. The body text is also the failure message, so a failing run prints what
        // was sent.
        assertTrue(sent, sent.contains("lost_item") && sent.contains("42"));
        // After execution the same title view shows the confirmation text instead of the header
        // "Lost something?".
        assertEquals("Report sent", ((TextView) action.findViewById(R.id.tvIssueTitle)).getText().toString());
        AccountScreens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive));
        // The positive dialog button must finish the action screen with RESULT_OK and the executed
        // flag set in the result intent.
        assertTrue(action.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(action).getResultCode());
        assertTrue(shadowOf(action).getResultIntent().getBooleanExtra("via.rider.activities.SupportCenterActivity.ACTION_EXECUTED_EXTRA", false));
    }

    @Test
    public void callActionWithoutARideCallsTheNumber() {
        // CALL_PHONE is granted so that the expected result is a direct ACTION_CALL intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        // This view has no ride_summary, and the number to call comes only from action_parameters.
        SupportActionActivity action = openAction("accident", "{\"uuid\":\"u\",\"header\":\"Are you all right?\",\"action_button_title\":\"Call\","
                + "\"execute_action\":{\"type\":\"ActionDetailsCall\",\"action_parameters\":{\"driver_phone_number\":\"+12125550100\"}}}");
        AccountScreens.tap(action.findViewById(R.id.cbIssueAction));
        Intent call = shadowOf(action).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+12125550100", call.getDataString());
    }
}
