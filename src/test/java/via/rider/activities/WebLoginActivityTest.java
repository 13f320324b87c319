/*
 * Tests web-based login against one local server that acts as both the rider API and the identity
 * provider. serve scripts a configuration reply listing one integration's login and redirect URLs.
 * It also adds an account-data header to replies on the redirect path. redirect launches
 * WebLoginActivity and hands the redirect URL to its WebViewClient, as if the provider had sent
 * the browser there. The checked outcomes are: an existing rider logs in, a new rider goes to
 * sign-up, a provider error is shown, and a redirect without account data ends in a server error.
 */
package via.rider.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static via.rider.activities.AccountScreens.*;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tours.tpmr.R;
import via.rider.frontend.account.AccountSession;
import via.rider.repository.CredentialsRepository;
import via.rider.repository.LoginEmailRepository;
import via.rider.testing.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class WebLoginActivityTest {

    /**
     * Prefix shared by the WebLoginActivity extra keys.
     */
    private static final String EXTRA = "via.rider.activities.WebLoginActivity.";

    @Rule
    public LocalServer server = new LocalServer();

    /** The rider server, and the identity provider whose redirect carries the account data. */
    private void serve(String accountData) {
        // Base URL of the mock server, so the configured login and redirect URLs point back at it.
        String base = server.server.url("/").toString();
        server.server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                MockResponse ok = new MockResponse().setHeader("Content-Type", "application/json");
                // The configuration lists one integration, CityPass, whose login and redirect URLs
                // both point at this server.
                if (request.getPath().equals("/account/rider/configuration")) {
                    return ok.setBody("{\"integrations\":{\"CityPass\":{\"login_url\":\"" + base + "idm/login\","
                            + "\"redirect_url\":\"" + base + "idm/done\"}}}");
                }
                // Only the redirect path carries the account-data header, and a null accountData
                // leaves the header off.
                if (request.getPath().startsWith("/idm/done") && accountData != null) {
                    return ok.setHeader("X-rider-account-data", accountData).setBody("{}");
                }
                return ok.setBody("{}");
            }
        });
    }

    private WebLoginActivity redirect(Intent intent) {
        WebLoginActivity web = Robolectric.buildActivity(WebLoginActivity.class, intent).setup().get();
        WebView webView = web.findViewById(R.id.webview);
        String done = intent.getStringExtra(EXTRA + "EXTRA_REDIRECT_URL");
        // shouldOverrideUrlLoading must return true, meaning the activity takes over the redirect
        // itself. A code query parameter is appended, as a provider callback would have.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, done + "?code=abc"));
        return web;
    }

    /**
     * Builds the intent with the three extras directly, skipping the login screen.
     */
    private Intent directIntent() {
        return new Intent(RuntimeEnvironment.getApplication(), WebLoginActivity.class)
                .putExtra("via.rider.activities.BaseWebViewActivity.EXTRA_URL_TO_LOAD", server.server.url("/idm/login").toString())
                .putExtra(EXTRA + "EXTRA_REDIRECT_URL", server.server.url("/idm/done").toString())
                .putExtra(EXTRA + "EXTRA_INTEGRATION_NAME", "CityPass");
    }

    @Test
    public void integrationFromTheRiderConfigurationLogsAnExistingRiderIn() {
        serve("{\"existing_rider\":{\"whos_asking\":{\"id\":7,\"auth_token\":\"idm7\"}}}");
        // Old credentials with id 5 are stored first, so the test can see them replaced by id 7
        // from the account data.
        new CredentialsRepository(RuntimeEnvironment.getApplication()).saveCredentials(5L, "old");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(MapActivity.class.getName(), nextScreen(home).getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The web login entry must be visible once the configuration lists an integration.
        assertEquals(View.VISIBLE, login.findViewById(R.id.llWebLoginContainer).getVisibility());
        click(login, R.id.llWebLoginBtn);
        Intent web = shadowOf(login).getNextStartedActivity();
        assertEquals(WebLoginActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(server.server.url("/idm/login").toString(),
                web.getStringExtra("via.rider.activities.BaseWebViewActivity.EXTRA_URL_TO_LOAD"));

        WebLoginActivity webLogin = redirect(web);
        // The existing_rider data must send the rider home with the after-login flag set. It must
        // also save id 7 with token idm7.
        Intent next = nextScreen(webLogin);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("via.rider.activities.AbstractHomeActivity.IS_AFTER_LOGIN_EXTRA", false));
        AccountSession saved = new CredentialsRepository(webLogin).getCredentials().get();
        assertEquals(7L, (long) saved.getId());
        assertEquals("idm7", saved.getAuthToken());
        // The stored login is marked as an identity-provider login.
        assertTrue(new LoginEmailRepository(webLogin).isIdmLogin());
    }

    @Test
    public void aNewRiderGoesToSignUpWithTheProviderDetails() {
        serve("{\"new_rider_account\":{\"first_name\":\"Ada\",\"last_name\":\"Lovelace\",\"email\":\"ada@example.com\","
                + "\"phone_number\":\"2025550123\",\"country_code\":\"US\",\"external_login_details\":"
                + "{\"external_account_service_name\":\"CityPass\",\"external_account_user_id\":\"u-1\"}}}");
        WebLoginActivity web = redirect(directIntent());
        Intent signUp = nextScreen(web);
        assertEquals(SignUpActivity.class.getName(), signUp.getComponent().getClassName());
        // new_rider_account must lead to sign-up with the IdM flag set, finish the web screen and
        // store no credentials.
        assertTrue(signUp.getBooleanExtra("is_idm_login_extra", false));
        assertTrue(web.isFinishing());
        assertTrue(!new CredentialsRepository(web).getCredentials().isPresent());

        SignUpActivity form = Robolectric.buildActivity(SignUpActivity.class, signUp).setup().get();
        assertEquals("Ada", ((TextView) form.findViewById(R.id.etFirstName)).getText().toString());
        assertEquals("Lovelace", ((TextView) form.findViewById(R.id.etLastName)).getText().toString());
        assertEquals("ada@example.com", ((TextView) form.findViewById(R.id.etEmail)).getText().toString());
        // Country code US must appear on the form as +1.
        assertEquals("+1", ((TextView) form.findViewById(R.id.tvCountryCode)).getText().toString());
    }

    @Test
    public void aLoginErrorWithoutButtonsShowsItsMessageAndCloses() {
        serve("{\"error_message\":{\"title\":\"Not allowed\",\"body\":\"Ask your city\"}}");
        WebLoginActivity web = redirect(directIntent());
        // An error_message without buttons shows its body text, and dismissing it finishes the
        // screen.
        assertEquals("Ask your city", dialogText());
        tapDialog(R.id.btnPositive);
        assertTrue(web.isFinishing());
    }

    @Test
    public void aRedirectWithoutAccountDataShowsTheServerErrorAndCloses() {
        // A null value means the redirect reply has no account-data header, so the generic server
        // error is shown and no other screen is started.
        serve(null);
        WebLoginActivity web = redirect(directIntent());
        assertEquals(web.getString(R.string.error_server), dialogText());
        tapDialog(R.id.btnPositive);
        assertTrue(web.isFinishing());
        assertEquals(null, shadowOf(web).getNextStartedActivity());
    }
}
