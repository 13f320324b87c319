/*
 * Web view screen for legal documents, with back navigation inside the page, JavaScript and pinch
 * zoom without on-screen controls. It opens the privacy policy or terms of use by launching a new
 * instance of itself with a link from the rider configuration and a title, finishing the current
 * one first, and it builds email intents for sending mail.
 */
package via.rider.activities;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import tours.tpmr.R;

import via.rider.util.ViaLogger;

public class LegalAgreementsWebViewActivity extends BaseWebViewActivity {

    private static final ViaLogger LOG = ViaLogger.create(LegalAgreementsWebViewActivity.class);

    @Override
    protected boolean canGoBackInWebView() {
        return true;
    }

    @Override
    protected boolean isJavaScriptEnabled() {
        return true;
    }

    @Override
    protected WebViewClient createWebViewClient() {
        return new LegalAgreementsWebViewClient(this);
    }

    public void openPrivacyPolicy() {
        LOG.info2("Open privacy policy");
        Intent intent = new Intent(this, LegalAgreementsWebViewActivity.class);
        // The two extras carry the page link from the rider configuration and the screen title,
        // under the same keys in both open methods.
        intent.putExtra("via.rider.activities.BaseWebViewActivity.EXTRA_URL_TO_LOAD", getRiderConfiguration().getPrivacyPolicyLink());
        intent.putExtra("via.rider.activities.BaseWebViewActivity.EXTRA_ACTIVITY_TITLE", getResources().getString(R.string.privacy_policy_title));
        // Finishing before starting the new instance replaces this page rather than stacking a
        // second copy, so back leaves the legal screens.
        finish();
        startActivityWithSlide(intent);
    }

    public void openTermsOfUse() {
        LOG.info2("Open terms of use");
        Intent intent = new Intent(this, LegalAgreementsWebViewActivity.class);
        intent.putExtra("via.rider.activities.BaseWebViewActivity.EXTRA_ACTIVITY_TITLE", getResources().getString(R.string.terms_of_use_title));
        intent.putExtra("via.rider.activities.BaseWebViewActivity.EXTRA_URL_TO_LOAD", getRiderConfiguration().getTermsOfUseLink());
        finish();
        startActivityWithSlide(intent);
    }

    @Override
    protected void configureWebView(WebView webView) {
        super.configureWebView(webView);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setDisplayZoomControls(false);
        // Built-in zoom enables pinch gestures, while setDisplayZoomControls(false) hides the zoom
        // buttons.
        webView.getSettings().setBuiltInZoomControls(true);
    }

    /**
     * Returns the intent without starting it; the caller decides how to launch it.
     */
    public static Intent createEmailIntent(Context context, String mailToAddress, String subject, String emailBody, String cc) {
        LOG.info2("Open email");
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {mailToAddress});
        emailIntent.putExtra(Intent.EXTRA_TEXT, emailBody);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        // CC is passed as an array, like EXTRA_EMAIL.
        emailIntent.putExtra(Intent.EXTRA_CC, cc == null ? null : new String[] {cc});
        // The message/rfc822 type limits the chooser to apps that handle email.
        emailIntent.setType("message/rfc822");
        return emailIntent;
    }
}
