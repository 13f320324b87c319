/*
 * Drives the progress indicator and redirect handling of a WebLoginActivity web view. A page start
 * shows progress and hides the keyboard, and a page finish hides progress unless its URL is a
 * redirect URL. Every resource request is also passed to the activity. Redirect URLs are kept from
 * loading and handed to the activity instead.
 */
package via.rider.activities;

import android.graphics.Bitmap;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import via.rider.util.KeyboardUtils;

class LoginWebViewClient extends WebViewClient {
    final WebLoginActivity activity;

    LoginWebViewClient(WebLoginActivity webLoginActivity) {
        this.activity = webLoginActivity;
    }

    @Override
    public void onPageFinished(WebView webView, String str) {
        super.onPageFinished(webView, str);
        // A redirect URL's page leaves the progress visible, since the activity takes over that
        // URL.
        if (!this.activity.isRedirectUrl(str)) {
            this.activity.setProgressVisible(false);
        }
        WebLoginActivity.LOG8.info2("Login page finished: " + str);
    }

    @Override
    public void onPageStarted(WebView webView, String str, Bitmap bitmap) {
        super.onPageStarted(webView, str, bitmap);
        this.activity.setProgressVisible(true);
        KeyboardUtils.hideKeyboard(webView.getContext());
        WebLoginActivity.LOG8.info2("Login page started: " + str);
    }

    @Override
    @Nullable
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        // The activity only observes the request here; returning the default response keeps normal
        // loading.
        this.activity.handleRequest(webResourceRequest);
        return super.shouldInterceptRequest(webView, webResourceRequest);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        if (webResourceRequest.getUrl() == null || !this.activity.isRedirectUrl(webResourceRequest.getUrl().toString())) {
            return super.shouldOverrideUrlLoading(webView, webResourceRequest);
        }
        WebLoginActivity.LOG8.info2("Login page redirect: " + webResourceRequest.getUrl());
        this.activity.handleRequest(webResourceRequest);
        // Returning true stops the web view from loading the redirect itself.
        return true;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String str) {
        if (!this.activity.isRedirectUrl(str)) {
            return super.shouldOverrideUrlLoading(webView, str);
        }
        WebLoginActivity.LOG8.info2("Login page redirect: " + str);
        // This string-URL overload hands the URL to handleRedirectUrl, while the request overload
        // calls handleRequest.
        this.activity.handleRedirectUrl(str);
        return true;
    }
}
