/*
 * Support-center web view screen that disables in-page back navigation and clears the page history
 * when the toolbar home button is pressed.
 */
package via.rider.activities;

import android.view.MenuItem;

public class SupportCenterWebViewActivity extends GenericWebViewActivity {
    @Override
    protected boolean canGoBackInWebView() {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            getWebView().clearHistory();
        }
        return super.onOptionsItemSelected(item);
    }
}
