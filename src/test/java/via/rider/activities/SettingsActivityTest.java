/*
 * Covers two screens. On the developer settings screen, setting a custom base URL switches the app
 * to that server, and saving logs the rider out and restarts at the home screen. The software
 * licences screen lists libraries with their licence names and opens a licence in a viewer. Both
 * screens host a PreferenceFragment found by its container id, and each test sets or clicks
 * preferences directly on it.
 */
package via.rider.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.preference.EditTextPreference;
import android.preference.PreferenceFragment;

import okhttp3.mockwebserver.RecordedRequest;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tours.tpmr.R;
import via.rider.config2.PreferenceStore;
import via.rider.repository.CredentialsRepository;
import via.rider.testing.LocalServer;

/** J40 developer settings (choose the server) and J41 software licences. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Rule
    public LocalServer server = new LocalServer();

    @Before
    public void rider() {
        MiscScreens.loggedInRider();
    }

    @Test
    public void customServerIsCheckedUsedAndTheAppRestartsLoggedOut() throws Exception {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        PreferenceFragment settings = (PreferenceFragment) activity.getFragmentManager().findFragmentById(R.id.settings_fragment);
        // The custom URL points at the local server's own port, so a request arriving there proves
        // the new base URL is in use. The feature-toggles reply is queued first, because setting
        // the text triggers that request.
        String url = "http://localhost:" + server.server.getPort() + "/";
        server.reply(200, "{\"uuid\":\"u\"}");
        ((EditTextPreference) settings.findPreference("pref_custom_server_base_url")).setText(url);

        LocalServer.idleUntil(() -> server.server.getRequestCount() > 0);
        RecordedRequest toggles = server.request();
        assertEquals("/ops/rider/feature_toggles/get", toggles.getPath());
        // The Host header checks that the request went to this host and port, not merely to a
        // matching path.
        assertEquals("localhost:" + server.server.getPort(), toggles.getHeader("Host"));
        assertEquals(url, PreferenceStore.getInstance(activity).getServerBaseUrl());
        assertEquals("Custom server", settings.findPreference("pref_server_base_url").getSummary().toString());

        // Saving clears the stored credentials and starts HomeActivity, so the app comes back
        // logged out against the new server.
        AccountScreens.tap(activity.findViewById(R.id.save_button));
        assertFalse(new CredentialsRepository(activity).getCredentials().isPresent());
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), restart.getComponent().getClassName());
    }

    @Test
    public void licencesListTheLibrariesAndOpenTheirLicence() {
        SoftwareLicensesActivity activity = Robolectric.buildActivity(SoftwareLicensesActivity.class).setup().get();
        PreferenceFragment licences = (PreferenceFragment) activity.getFragmentManager().findFragmentById(R.id.software_licenses_fragment);
        assertEquals(activity.getString(R.string.apache2_license), licences.findPreference("jackson").getSummary().toString());
        assertEquals(activity.getString(R.string.mit_license), licences.findPreference("credit_card_entry").getSummary().toString());

        // The click listener is called directly with its own preference, as a tap on the row would
        // do, and it starts an ACTION_VIEW intent for the licence text.
        licences.findPreference("credit_card_entry").getOnPreferenceClickListener()
                .onPreferenceClick(licences.findPreference("credit_card_entry"));
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.parse("https://raw.githubusercontent.com/jgrana/CreditCardEntry/master/LICENSE"), open.getData());
    }
}
