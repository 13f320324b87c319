/*
 * Opens the system file picker when a page in the web view activity asks for a file upload. It
 * stores the WebView's callback on the activity so the upload can be answered later.
 */
package via.rider.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class GenericWebChromeClient extends WebChromeClient {

    private final GenericWebViewActivity activity;

    GenericWebChromeClient(GenericWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onShowFileChooser(
            WebView webView, ValueCallback<Uri[]> filePathCallback,
            WebChromeClient.FileChooserParams fileChooserParams) {

        GenericWebViewActivity.log.debug2("GenericWeb: show file chooser");
        // Double check that we don't have any existing callbacks
        if (activity.fileUploadCallback != null) {
            // Answering with null ends the earlier upload request before its callback is replaced.
            activity.fileUploadCallback.onReceiveValue(null);
            activity.fileUploadCallback = null;
        }
        activity.fileUploadCallback = filePathCallback;

        try {
            Intent intent = fileChooserParams.createIntent();
            // Allows content that is not stored on the device, such as files from cloud providers.
            intent.putExtra(Intent.EXTRA_LOCAL_ONLY, false);
            activity.startActivityForResultWithSlide(intent, 1024);
        } catch (ActivityNotFoundException e) {
            // No app can handle the picker intent, so the stored callback is dropped. Returning
            // false tells the WebView that no chooser was shown.
            activity.fileUploadCallback = null;
            return false;
        }

        return true;
    }
}
