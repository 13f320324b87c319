/*
 * WebView client for LegalAgreementsWebViewActivity. Page start and finish switch the activity's
 * progress on and off. shouldOverrideUrlLoading decides each link: returning true means the
 * activity has handled it, and false lets the WebView load it. The two links it recognises come
 * from the activity's rider configuration.
 */
package via.rider.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.MailTo;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Legal documents: progress while a page loads; a link to the privacy policy or the terms of use
 * reopens the screen on that document, and a mailto link opens an e-mail app.
 */
class LegalAgreementsWebViewClient extends WebViewClient {

    private final LegalAgreementsWebViewActivity activity;

    LegalAgreementsWebViewClient(LegalAgreementsWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        activity.setProgressVisible(true);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.setProgressVisible(false);
    }

    @Override
    @SuppressWarnings("deprecation")
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // A null url is left to the WebView.
        if (url == null) {
            return false;
        }
        if (MailTo.isMailTo(url)) {
            MailTo mailTo = MailTo.parse(url);
            // The mailto parts go into the activity's e-mail intent, which is offered through a
            // chooser with no title.
            Intent email = LegalAgreementsWebViewActivity.createEmailIntent(activity, mailTo.getTo(),
                    mailTo.getSubject(), mailTo.getBody(), mailTo.getCc());
            try {
                activity.startActivity(Intent.createChooser(email, null));
            } catch (ActivityNotFoundException e) {
                // When no app can take the chooser, false lets the WebView try the link itself.
                return false;
            }
            return true;
        }
        // Links are compared as exact strings with the configured ones, so a link with an added
        // query or a trailing slash is not caught here and loads in the WebView.
        if (url.equals(activity.getRiderConfiguration().getPrivacyPolicyLink())) {
            activity.openPrivacyPolicy();
            return true;
        }
        if (url.equals(activity.getRiderConfiguration().getTermsOfUseLink())) {
            activity.openTermsOfUse();
            return true;
        }
        // Any other link loads inside the WebView.
        return false;
    }
}
