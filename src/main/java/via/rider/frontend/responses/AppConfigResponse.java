/*
 * Maps an app configuration reply into three read-only parts: legal links, a string-keyed map of
 * login integrations, and user-name preferences read from "app_configurations". Jackson builds the
 * object through the annotated constructor, which passes the uuid to BaseResponse. Each getter
 * carries the same JSON name as its constructor parameter, so serializing the object writes back
 * the keys it was read from.
 */
package via.rider.frontend.responses;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

import via.rider.frontend.profile.AccountLoginConfig;
import via.rider.frontend.profile.LegalLinks;
import via.rider.frontend.profile.UserNamePreferences;

public class AppConfigResponse extends BaseResponse {
    private final LegalLinks links;
    private final Map<String, AccountLoginConfig> mIntegrations;
    private final UserNamePreferences mConfigurations;

    @JsonCreator
    public AppConfigResponse(@JsonProperty("uuid") String uuid, @JsonProperty("links") LegalLinks links,
                             @JsonProperty("integrations") Map<String, AccountLoginConfig> integrations,
                             @JsonProperty("app_configurations") UserNamePreferences configurations) {
        super(uuid);
        this.links = links;
        mIntegrations = integrations;
        mConfigurations = configurations;
    }

    @JsonProperty("app_configurations")
    public UserNamePreferences getAppConfigurationMap() {
        return mConfigurations;
    }

    /**
     * The constructor stores whatever arrives, so a reply without "integrations" leaves null here
     * and callers must check.
     */
    @Nullable
    @JsonProperty("integrations")
    public Map<String, AccountLoginConfig> getIntegrations() {
        return mIntegrations;
    }

    @JsonProperty("links")
    public LegalLinks getLinks() {
        return links;
    }
}
