/*
 * Stores the legal and help links and the configuration map from an app configuration response,
 * and serves the links back with defaults built from the server address. Each link getter returns
 * the stored value or, when none is stored, a path formatted onto the current server base URL from
 * PreferenceStore. save writes whatever links the response carries and always stores the map,
 * which is read back as UserNamePreferences.
 */
package via.rider.repository;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import via.rider.ViaRiderApplication;
import via.rider.frontend.profile.UserNamePreferences;
import via.rider.frontend.profile.LegalLinks;
import via.rider.frontend.responses.AppConfigResponse;
import via.rider.config2.PreferenceStore;
import via.rider.util.ViaLogger;

public class RiderConfigurationRepository extends BaseRepository {

    protected static final ViaLogger LOGGER = ViaLogger.create(RiderConfigurationRepository.class);

    private static final String RIDER_CONFIGURATION_APP_CONFIG = "via.rider.repository.RIDER_CONFIGURATION_APP_CONFIG";
    private static final String RIDER_CONFIGURATION_PREFS = "via.rider.repository.RIDER_CONFIGURATION_PREFS";
    private static final String RIDER_CONFIGURATION_PRIVACY_POLICY_LINK = "via.rider.repository.RIDER_CONFIGURATION_PRIVACY_POLICY_LINK";
    private static final String RIDER_CONFIGURATION_FAQ_LINK = "via.rider.repository.RIDER_CONFIGURATION_FAQ_LINK";
    private static final String RIDER_CONFIGURATION_SUBSCRIPTION_TERMS_OF_USE_LINK = "via.rider.repository.RIDER_CONFIGURATION_SUBSCRIPTION_TERMS_OF_USE_LINK";
    private static final String RIDER_CONFIGURATION_TERMS_OF_USE_LINK = "via.rider.repository.RIDER_CONFIGURATION_TERMS_OF_USE_LINK";

    /**
     * Each template has one %s slot for the server base URL, so a base B yields
     * B/account/rider/legal/privacy/get.
     */
    public static final String DEFAULT_PRIVACY_POLICY_URL = "%s/account/rider/legal/privacy/get";
    public static final String DEFAULT_RIDER_FAQ_URL = "%s/account/rider/faq/get";
    public static final String DEFAULT_SUBSCRIPTION_TERMS_OF_SERVICE_URL = "%s/account/rider/legal/subscription/get";
    public static final String DEFAULT_TERMS_OF_USE_URL = "%s/account/rider/legal/terms/get";

    public RiderConfigurationRepository(Context context) {
        super(context, RIDER_CONFIGURATION_PREFS);
    }

    /**
     * Nullable because no configuration map may have been saved yet.
     */
    @Nullable
    public UserNamePreferences getAppConfigurationMap() {
        return getObject(RIDER_CONFIGURATION_APP_CONFIG, UserNamePreferences.class);
    }

    /**
     * The default is rebuilt on every call from the current base URL, so a server change shows up
     * until a link from a response has been saved; after that the stored link is returned instead.
     */
    public String getFaqLink() {
        String serverUrl = PreferenceStore.getInstance(ViaRiderApplication.getInstance()).getServerBaseUrl();
        String defaultFaqLink = String.format(DEFAULT_RIDER_FAQ_URL, serverUrl);

        return getString(RIDER_CONFIGURATION_FAQ_LINK, defaultFaqLink);
    }

    public String getPrivacyPolicyLink() {
        String serverUrl = PreferenceStore.getInstance(ViaRiderApplication.getInstance()).getServerBaseUrl();
        String defaultPrivacyPolicyLink = String.format(DEFAULT_PRIVACY_POLICY_URL, serverUrl);

        return getString(RIDER_CONFIGURATION_PRIVACY_POLICY_LINK, defaultPrivacyPolicyLink);
    }

    /**
     * Uses the subscription template, which is separate from the plain terms-of-use default that
     * getTermsOfUseLink falls back to.
     */
    public String getSubscriptionTermsOfUseLink() {
        String serverUrl = PreferenceStore.getInstance(ViaRiderApplication.getInstance()).getServerBaseUrl();
        String defaultSubscriptionTermsOfUseLink = String.format(DEFAULT_SUBSCRIPTION_TERMS_OF_SERVICE_URL, serverUrl);

        return getString(RIDER_CONFIGURATION_SUBSCRIPTION_TERMS_OF_USE_LINK, defaultSubscriptionTermsOfUseLink);
    }

    public String getTermsOfUseLink() {
        String serverUrl = PreferenceStore.getInstance(ViaRiderApplication.getInstance()).getServerBaseUrl();
        String defaultTermsOfUse = String.format(DEFAULT_TERMS_OF_USE_URL, serverUrl);

        return getString(RIDER_CONFIGURATION_TERMS_OF_USE_LINK, defaultTermsOfUse);
    }

    /**
     * The four links are written only when the response carries a LegalLinks object; otherwise the
     * previously stored links stay. The configuration map is saved on every call, after the links.
     */
    public void save(@NonNull AppConfigResponse body) {
        LOGGER.trace2("updated rider configuration");

        LegalLinks links = body.getLinks();
        if (links != null) {
            setString(RIDER_CONFIGURATION_PRIVACY_POLICY_LINK, links.getPrivacyPolicyLink());
            setString(RIDER_CONFIGURATION_FAQ_LINK, links.getFaqLink());
            setString(RIDER_CONFIGURATION_SUBSCRIPTION_TERMS_OF_USE_LINK, links.getSubscriptionTermsOfUseLink());
            setString(RIDER_CONFIGURATION_TERMS_OF_USE_LINK, links.getTermsOfUseLink());
        }
        saveObject(RIDER_CONFIGURATION_APP_CONFIG, body.getAppConfigurationMap());
    }

}
