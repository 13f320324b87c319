package via.rider.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import tours.tpmr.R;

import via.rider.components.CustomTextView;
import via.rider.config2.PreferenceStore;
import via.rider.util.ViaLogger;

/**
 * Provides base functionality for activities showing web view inside.
 * As type of activity inherits from {@link ToolbarBaseActivity}
 * it also uses dedicated toolbar to display proper title and navigation button.
 */
public abstract class BaseWebViewActivity extends ToolbarBaseActivity {
    private static final ViaLogger LOG = ViaLogger.create(BaseWebViewActivity.class);

    /** Pass a title to be displayed in {@code titleText} in toolbar */
    protected static final String EXTRA_ACTIVITY_TITLE = "via.rider.activities.BaseWebViewActivity.EXTRA_ACTIVITY_TITLE";
    /** Pass a url to be loaded to {@code urlToLoad} */
    protected static final String EXTRA_URL_TO_LOAD = "via.rider.activities.BaseWebViewActivity.EXTRA_URL_TO_LOAD";

    protected String urlToLoad;

    private CustomTextView titleText;
    private WebView webView;
    private View progressLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        titleText = findViewById(R.id.web_view_toolbar_title);
        titleText.setText(getIntent().getStringExtra(EXTRA_ACTIVITY_TITLE));

        progressLayout = findViewById(R.id.progress_layout);
        webView = findViewById(R.id.webview);
        // May be null if the caller did not pass EXTRA_URL_TO_LOAD. It is passed as-is to loadUrl.
        urlToLoad = getIntent().getStringExtra(EXTRA_URL_TO_LOAD);

        // don't load anything if server base url is empty
        if (TextUtils.isEmpty(PreferenceStore.getInstance(this).getServerBaseUrl())) {
            finish();
        } else {
            // Shown before loading. Subclasses are expected to hide it from their WebViewClient
            // when the page finishes.
            setProgressVisible(true);

            configureWebView(webView);
            LOG.debug2("Loading URL: " + urlToLoad);
            webView.loadUrl(urlToLoad);
        }
    }

    /**
     * Create already configured {@link WebViewClient} which will be set to {@code webView}.
     * @return instance of {@link WebViewClient}
     */
    @NonNull
    protected abstract WebViewClient createWebViewClient();

    /**
     * Returns whether JavaScript should be enabled in the web view.
     */
    protected abstract boolean isJavaScriptEnabled();

    /**
     * Override to decide whether back navigation should go back inside the web view.
     *
     * @return {@code true}, whether back navigation between previously visited pages should be
     * supported. Otherwise, returns {@code false}.
     */
    protected abstract boolean canGoBackInWebView();

    /**
     * Returns internal {@link WebView}, useful during subclassing for
     * configuration purposes, e.g. back navigation etc.
     * @return {@link WebView} defined in xml layout
     */
    protected WebView getWebView() {
        return webView;
    }

    /**
     * May be override when further config of {@code webView} is needed.
     */
    @CallSuper
    protected void configureWebView(WebView webView) {
        // Configures the field, not the parameter. Overrides must call super so the client and
        // JavaScript setting are applied.
        this.webView.setWebViewClient(createWebViewClient());
        this.webView.getSettings().setJavaScriptEnabled(isJavaScriptEnabled());
    }

    /**
     * Show or hide progress bar for underlying {@link WebView}.
     * @param value {@code true} to show progress bar, {@code false} to hide.
     */
    protected void setProgressVisible(boolean value) {
        progressLayout.setVisibility(value ? View.VISIBLE : View.GONE);
    }

    @Override
    public void finish() {
        // finish() is also the back path. When subclasses allow it, it steps back through web
        // history before actually closing the activity.
        if (canGoBackInWebView() && getWebView() != null && getWebView().canGoBack()) {
            getWebView().goBack();
        } else {
            super.finish();
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.web_content;
    }

    @Override
    public int getToolbarResId() {
        return R.id.toolbar;
    }

    @Override
    protected int getToolbarNavIcon() {
        return R.drawable.ic_keyboard_arrow_left_white_24dp;
    }

}
