/*
 * Ties the web view activity's progress indicator to page loads. The indicator is shown when a
 * page starts and hidden when it finishes, and each URL is logged at debug level.
 */
package via.rider.activities;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class GenericWebViewClient extends WebViewClient {

    private final GenericWebViewActivity activity;

    GenericWebViewClient(GenericWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // The super implementation runs first, then the indicator is updated.
        super.onPageFinished(view, url);

        // Hiding progress when done loading
        activity.setProgressVisible(false);
        GenericWebViewActivity.log.debug2("GenericWeb: page finished: " + url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);

        // Showing progress
        activity.setProgressVisible(true);
        GenericWebViewActivity.log.debug2("GenericWeb: page started: " + url);
    }
}
