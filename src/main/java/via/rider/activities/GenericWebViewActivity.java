/*
 * Web view screen with JavaScript, back navigation inside the page, file access and DOM storage
 * turned on. A custom chrome client is attached to it. The public upload callback is answered here
 * when the result for request code 1024 arrives, then cleared.
 */
package via.rider.activities;

import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import via.rider.util.ViaLogger;

public class GenericWebViewActivity extends BaseWebViewActivity {

    static final ViaLogger log = ViaLogger.create(GenericWebViewActivity.class);

    /**
     * Public so the chrome client can store the page's pending upload callback here; null means no
     * upload is waiting.
     */
    public ValueCallback<Uri[]> fileUploadCallback;

    @NonNull
    @Override
    protected WebViewClient createWebViewClient() {
        return new GenericWebViewClient(this);
    }

    @Override
    protected void configureWebView(WebView webView) {
        super.configureWebView(webView);
        WebSettings webViewSettings = webView.getSettings();
        // Both settings are added on top of whatever the base configuration applies, since super
        // runs first.
        webViewSettings.setAllowFileAccess(true);
        webViewSettings.setDomStorageEnabled(true);

        webView.setWebChromeClient(new GenericWebChromeClient(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 1024 are treated as file-chooser results.
        if (requestCode == 1024) {
            log.debug2("GenericWeb: on show file chooser result");
            if (fileUploadCallback != null) {
                // parseResult turns the result code and intent into the URI array; the callback is
                // cleared right after so the same request is never answered twice.
                fileUploadCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                fileUploadCallback = null;
            }
        }
    }

    @Override
    protected boolean canGoBackInWebView() {
        return true;
    }

    @Override
    protected boolean isJavaScriptEnabled() {
        return true;
    }

}
