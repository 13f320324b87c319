// Stand-in for the Forter fraud SDK's configuration (sdk.mobile.core internals, not served): the
// values the client reads, with working defaults.
package sdk.mobile.core.internal.model;

import android.util.Log;

import org.json.JSONObject;

public class SdkConfig {
    private final String siteId;
    private final String mobileUid;
    private final String userAgent = System.getProperty("http.agent");
    private String merchantAccountId;
    private boolean uploadEnabled = true;

    public SdkConfig(String siteId, String mobileUid) {
        this.siteId = siteId;
        this.mobileUid = mobileUid;
    }

    public String getSiteId() { return siteId; }
    public String getMobileUid() { return mobileUid; }
    public String getUserAgent() { return userAgent; }
    public int getLogLevel() { return Log.INFO; }
    public int getSubmitInterval() { return 10; }
    public long getEventMaxAge() { return 24 * 60 * 60 * 1000L; }
    public int getBufferMaxEvents() { return 500; }
    public int getEventMaxSize() { return 16 * 1024; }
    public int getInitialSocketTimeout() { return 10000; }
    public int getMaxRetries() { return 3; }
    public float getBackoffMultiplier() { return 2f; }
    public boolean isAutoFlushDisabled() { return false; }
    public boolean isIntegrationsEnabled() { return false; }
    public JSONObject getIntegrationRules() { return null; }
    public JSONObject getIntegrationSettings() { return null; }
    public boolean shouldVerifySite() { return false; }
    public boolean isUploadEnabled() { return uploadEnabled; }
    public void setUploadEnabled(boolean enabled) { this.uploadEnabled = enabled; }
    public void setMerchantAccountId(String accountId) { this.merchantAccountId = accountId; }
}
