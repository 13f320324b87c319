// Stand-in for the Zendesk support SDK's help centre screen (zendesk.support.guide.HelpCenterActivity,
// not served): a plain stand-in of the help-centre service. It opens and shows a plain screen that
// says the help centre cannot be reached; no articles are fetched.
package zendesk.support.guide;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import zendesk.core.Zendesk;

public class HelpCenterActivity extends Activity {
    public static HelpCenterUiConfig.Builder builder() {
        return new HelpCenterUiConfig.Builder();
    }

    /**
     * The intent's configuration extras are never read, so no builder setting changes this screen,
     * unlike the SDK's help centre.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Help Center");
        TextView text = new TextView(this);
        int pad = (int) (24 * getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        text.setGravity(Gravity.CENTER);
        text.setText(Zendesk.INSTANCE.isInitialized()
                ? "The help center is not available in this build."
                : "The help center is not set up.");
        setContentView(text);
    }
}
