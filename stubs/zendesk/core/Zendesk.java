// Stand-in for the Zendesk core SDK (zendesk.core.Zendesk, not served): a plain stand-in of the
// help-centre service. It checks and keeps the settings and identity the app gives; it reaches no
// server.
package zendesk.core;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.zendesk.logger.Logger;

public enum Zendesk {
    INSTANCE;

    private String zendeskUrl;
    private Identity identity;

    public void init(Context context, String zendeskUrl, String applicationId, String oauthClientId) {
        Uri uri = Uri.parse(zendeskUrl);
        if (!"https".equals(uri.getScheme()) || TextUtils.isEmpty(uri.getHost())
                || TextUtils.isEmpty(applicationId) || TextUtils.isEmpty(oauthClientId)) {
            throw new IllegalArgumentException("Invalid Zendesk settings: " + zendeskUrl);
        }
        this.zendeskUrl = zendeskUrl;
    }

    public boolean isInitialized() {
        return zendeskUrl != null;
    }

    /**
     * Keeps the identity only to log it, whereas the SDK uses it to sign the user in to the help
     * centre.
     */
    public void setIdentity(Identity identity) {
        this.identity = identity;
        if (Logger.isLoggable()) Log.d("Zendesk", "identity " + identity);
    }
}
