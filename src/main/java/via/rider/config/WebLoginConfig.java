/*
 * Holds the web login settings from JSON: a support flag and three URL-related strings. All are
 * stored by the annotated constructor and returned unchanged by getters under the same keys.
 */
package via.rider.config;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class WebLoginConfig implements Serializable {

    private final boolean supportWebLogin;

    /**
     * The three strings stay separate and raw, and nothing here joins, validates or encodes them.
     * Any of them is null when its key is missing, even if supportWebLogin is true.
     */
    private final String webLoginBaseUrl;
    private final String webLoginRedirectUrl;
    private final String webLoginResource;


    @JsonCreator
    public WebLoginConfig(
            @JsonProperty("support_web_login") boolean supportWebLogin,
            @JsonProperty("web_login_base_url") String webLoginBaseUrl,
            @JsonProperty("web_login_redirect_url") String webLoginRedirectUrl,
            @JsonProperty("web_login_resource") String webLoginResource) {
        this.supportWebLogin = supportWebLogin;
        this.webLoginBaseUrl = webLoginBaseUrl;
        this.webLoginRedirectUrl = webLoginRedirectUrl;
        this.webLoginResource = webLoginResource;
    }

    @JsonProperty("web_login_base_url")
    public String getWebLoginBaseUrl() {
        return webLoginBaseUrl;
    }

    @JsonProperty("web_login_redirect_url")
    public String getWebLoginRedirectUrl() {
        return webLoginRedirectUrl;
    }


    @JsonProperty("web_login_resource")
    public String getWebLoginResource() {
        return webLoginResource;
    }

    @JsonProperty("support_web_login")
    public boolean isSupportWebLogin() {
        return supportWebLogin;
    }

}
