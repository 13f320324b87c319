/*
 * Hosts an external web login page and watches its requests for a configured redirect URL. When
 * one appears, the web view is hidden and that URL is fetched with OkHttp off the main thread, and
 * the account JSON from a response header is parsed. Back on the main thread, an existing rider is
 * signed in and sent home, a new rider is sent to sign-up, and any other outcome shows an error
 * dialog that finishes the screen. The login subscription is disposed in onDestroy, and cookies
 * are wiped when the web view is configured, so no earlier session's cookies carry over.
 */
package via.rider.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appsflyer.AppsFlyerLib;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.leanplum.Leanplum;
import com.mparticle.MParticle;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Single;

import java.io.IOException;
import java.util.UUID;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import tours.tpmr.R;

import via.rider.frontend.entity.ride.Announcement;
import via.rider.frontend.entity.ride.AnnouncementButton;
import via.rider.frontend.signup.AccountResult;
import via.rider.frontend.signup.RiderProfile;
import via.rider.frontend.signup.WhosAsking;
import via.rider.config2.AppConfig;
import via.rider.model.ProfileDeeplink;
import via.rider.model.ProposalDeeplink;
import via.rider.model.TimestampedFlag;
import via.rider.repository.UserHelpInfoRepository;
import via.rider.util.AnalyticsLogger;
import via.rider.util.DialogUtils;
import via.rider.util.Optional;
import via.rider.util.UiUtils;
import via.rider.util.ViaLogger;
import io.reactivex.schedulers.Schedulers;

public class WebLoginActivity extends BaseWebViewActivity {

    static final ViaLogger LOG8 = ViaLogger.create(WebLoginActivity.class);
    /**
     * Handle to the in-flight account fetch, set in handleRedirectUrl and disposed in onDestroy.
     */
    @Nullable
    private Disposable loginSubscription;

    /**
     * Returns null when the launching intent did not supply the integration name extra.
     */
    final String getIntegrationName() {
        return getIntent().getStringExtra("via.rider.activities.WebLoginActivity.EXTRA_INTEGRATION_NAME");
    }

    /**
     * Goes through the UI-thread helper because WebView methods must be called on the UI thread.
     */
    private void stopPageLoading() {
        LOG8.debug2("WebLogin: stop loading web page");
        UiUtils.runOnUiThread(() -> getWebView().stopLoading());
    }

    static boolean isRedirectUrl(WebLoginActivity activity, String url) {
        return activity.isRedirectUrl(url);
    }

    @Override
    protected boolean canGoBackInWebView() {
        return false;
    }

    @Override
    protected boolean isJavaScriptEnabled() {
        return true;
    }

    /**
     * Prefix match against the EXTRA_REDIRECT_URL extra; false when either the URL or the extra is
     * empty or missing. E.g. with redirect "/cb", "/cb?code=1" matches but "/x/cb" does not.
     */
    boolean isRedirectUrl(String url) {
        return !TextUtils.isEmpty(url) &&
                !TextUtils.isEmpty(getIntent().getStringExtra("via.rider.activities.WebLoginActivity.EXTRA_REDIRECT_URL")) &&
                url.startsWith(getIntent().getStringExtra("via.rider.activities.WebLoginActivity.EXTRA_REDIRECT_URL"));
    }

    /**
     * Builds a new Jackson mapper on each call; malformed JSON throws an IOException, which
     * fetchAccountData catches.
     */
    private static AccountResult parseAccountData(@NonNull String accountData) throws IOException {
        ObjectMapper mapper = new ObjectMapper();
        // Enums are read by name rather than toString, and unknown JSON properties are
        // ignored.
        mapper.disable(DeserializationFeature.READ_ENUMS_USING_TO_STRING);
        mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
        return mapper.readValue(accountData, AccountResult.class);
    }

    /**
     * Non-redirect URLs are ignored, so ordinary page navigation goes on.
     */
    final void handleRedirectUrl(final String url) {
        if (isRedirectUrl(url)) {
            // making webview invisible
            getWebView().setVisibility(View.INVISIBLE);
            // The fetch runs on a new thread and results arrive on the main thread; the result is
            // wrapped in Optional because an RxJava Single cannot emit null.
            loginSubscription = Single.fromCallable(() -> Optional.ofNullable(fetchAccountData(url)))
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        // Checks an existing account first, then a new account, then shows the
                        // server's error message; an empty result or any stream error shows the
                        // generic server-error dialog.
                        if (result.isPresent()) {
                            if (result.get().getExistingRiderAccount() != null) {
                                onExistingUserLogin(result.get().getExistingRiderAccount());
                                trackLoginSuccess(false);
                            } else if (result.get().getNewRiderAccount() != null) {
                                saveCityIfNotOnRide(result.get().getNewRiderAccount());
                                trackLoginSuccess(true);
                            } else {
                                showAnnouncementDialog(result.get().getErrorMessage());
                            }
                        } else {
                            showAnnouncementDialog((Announcement) null);
                        }
                    }, error -> showAnnouncementDialog((Announcement) null));
        }
    }

    @Override
    @NonNull
    protected WebViewClient createWebViewClient() {
        return new LoginWebViewClient(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // hide progress
        setProgressVisible(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Read into a local, disposed, then cleared, so a late result cannot reach the destroyed
        // screen.
        Disposable subscription = loginSubscription;
        if (subscription != null) {
            subscription.dispose();
            loginSubscription = null;
        }
    }

    static void handleRequest(WebLoginActivity activity, WebResourceRequest request) {
        activity.handleRequest(request);
    }

    /**
     * Blocking GET with a new OkHttpClient per call, kept off the main thread by
     * handleRedirectUrl. Returns null on an IOException, a missing body or an empty account
     * header, and otherwise the parsed account result.
     */
    private AccountResult fetchAccountData(@NonNull String url) {
        LOG8.debug2("WebLogin: requesting " + url);
        try {
            Request.Builder builder = new Request.Builder();
            builder.url(url);
            OkHttpClient client = new OkHttpClient();
            Response response = client.newCall(builder.build()).execute();
            if (response != null && response.body() != null) {
                // headers and body carry the account data with its auth token, so they are not logged
                LOG8.debug2("WebLogin: response: " + response.request().url().toString() + "\n" +
                        "code = " + response.code());
                // The header defaults to an empty string, so a missing header and an empty one
                // both lead to null.
                String accountData = response.header("X-rider-account-data", "");
                if (!TextUtils.isEmpty(accountData)) {
                    return parseAccountData(accountData);
                }
            }
        } catch (IOException e) {
            LOG8.error2("WebLogin: error, " + Log.getStackTraceString(e), e);
        }
        return null;
    }

    /**
     * Logs a transaction event whose parameters WebLoginParams builds from this activity and the
     * new-user flag.
     */
    private void trackLoginSuccess(boolean isNewUser) {
        AnalyticsLogger.logEvent("webpage_login_success", MParticle.EventType.Transaction, new WebLoginParams(this, isNewUser));
    }

    /**
     * Runs the base setup first, then removes every cookie and flushes the cookie store to disk
     * before the login page loads.
     */
    @Override
    protected void configureWebView(WebView webView) {
        super.configureWebView(webView);
        CookieManager.getInstance().removeAllCookies(null);
        CookieManager.getInstance().flush();
    }

    /**
     * Null requests or request URLs are skipped; the rest go through the redirect check.
     */
    void handleRequest(WebResourceRequest request) {
        if (request != null && request.getUrl() != null) {
            handleRedirectUrl(request.getUrl().toString());
        }
    }

    /**
     * New-rider branch: stops the page load, opens sign-up with the external login details, an
     * IDM-login flag and a profile deeplink prefilled from the web profile with a fresh random
     * UUID, then finishes this screen.
     */
    private void saveCityIfNotOnRide(@NonNull RiderProfile whosAsking) {
        LOG8.debug2("WebLogin: onNewUser");
        stopPageLoading();
        Intent signUpIntent = new Intent(this, SignUpActivity.class);
        signUpIntent.putExtra("external_login_details_extra", whosAsking.getExternalLoginDetails());
        signUpIntent.putExtra("is_idm_login_extra", true);
        signUpIntent.putExtra("profile_deeplink_extra", new ProfileDeeplink(whosAsking.getFirstName(), whosAsking.getLastName(), whosAsking.getPhoneNumber(), whosAsking.getEmail(),
                UUID.randomUUID().toString(), "", whosAsking.getCountryCode()));
        startActivityWithSlide(signUpIntent);
        finish();
    }

    /**
     * Existing-rider branch: sets the attribution user id when that library is enabled, adds a
     * help-info record the first time this rider id is seen, saves the id and auth token, forces a
     * content update, marks the login as IDM and starts home.
     */
    private void onExistingUserLogin(@NonNull WhosAsking whosAsking) {
        LOG8.debug2("WebLogin: onExistingUser");
        stopPageLoading();
        long riderId = whosAsking.getWhosAsking().getId();
        if (AppConfig.FrameworkConfig.isAppsFlyerEnabled()) {
            AppsFlyerLib.getInstance().setCustomerUserId(String.valueOf(riderId));
        }
        UserHelpInfoRepository userHelpInfoRepository = new UserHelpInfoRepository(this);
        // set user help info if it's the first time we see that user id
        if (userHelpInfoRepository.getUserHelpInfoById(riderId) == null) {
            TimestampedFlag userHelpInfo = new TimestampedFlag(riderId);
            userHelpInfo.setFlag(false);
            userHelpInfoRepository.add(userHelpInfo);
        }
        credentialsRepository.saveCredentials(riderId, whosAsking.getWhosAsking().getAuthToken());
        Leanplum.forceContentUpdate();
        loginEmailRepository.setIsIdmLogin(true);
        Intent homeIntent = new Intent(this, HomeActivity.class);
        // NEW_TASK with CLEAR_TASK makes home the root of a fresh task, clearing the activities
        // already in it, so back does not return to the login page.
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // A pending ride-request deeplink is passed on unchanged to home.
        if (getIntent() != null && getIntent().hasExtra("proposal_deeplink_extra")) {
            homeIntent.putExtra("proposal_deeplink_extra", (ProposalDeeplink) getIntent().getParcelableExtra("proposal_deeplink_extra"));
        }
        homeIntent.putExtra("via.rider.activities.AbstractHomeActivity.IS_AFTER_LOGIN_EXTRA", true);
        startActivityWithSlide(homeIntent);
    }

    /**
     * Both dialogs finish this screen when their button is pressed; a null announcement shows the
     * generic server-error text.
     */
    private void showAnnouncementDialog(@Nullable Announcement announcement) {
        if (announcement != null) {
            LOG8.debug2("WebLogin: " + "onError = " + announcement.getBody());
            // Uses the first button's label, or the app's OK label when there are no buttons.
            String label = announcement.getButtons() != null && !announcement.getButtons().isEmpty()
                    ? ((AnnouncementButton) announcement.getButtons().get(0)).getLabel() : getString(R.string.ok);
            DialogUtils.showTitledMessageAlert(this, announcement.getTitle(), announcement.getBody(), label, (dialogInterface, i) -> finish());
        } else {
            DialogUtils.showMessageAlert(this, getString(R.string.error_server),
                    (dialogInterface, i) -> finish());
        }
    }
}
