/*
 * Display texts read from JSON for buying a subscription: a menu name and the auto-renew header,
 * internal header, subheader and confirmation wording. Nothing is computed; each getter returns
 * the constructor value and writes it back under the same key.
 */
package via.rider.frontend.entity.subscription;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class BuySubscriptionInfo implements Serializable {

    private String menuName;
    private String autoRenewHeader;
    /**
     * Kept apart from autoRenewHeader under its own JSON key; the code never falls back from one
     * to the other.
     */
    private String autoRenewHeaderInternal;
    /**
     * Field and getter spell Subheader, while the JSON key is autorenew_sub_header.
     */
    private String autoRenewSubheader;
    private String autoRenewConfirmationText;

    /**
     * Every parameter is a String, so a missing key leaves that text null.
     */
    @JsonCreator
    public BuySubscriptionInfo(@JsonProperty("menu_name") String menuName,
                               @JsonProperty("autorenew_header") String autoRenewHeader,
                               @JsonProperty("autorenew_header_internal") String autoRenewHeaderInternal,
                               @JsonProperty("autorenew_sub_header") String autoRenewSubheader,
                               @JsonProperty("autorenew_confirmation_text") String autoRenewConfirmationText) {
        this.menuName = menuName;
        this.autoRenewHeader = autoRenewHeader;
        this.autoRenewHeaderInternal = autoRenewHeaderInternal;
        this.autoRenewSubheader = autoRenewSubheader;
        this.autoRenewConfirmationText = autoRenewConfirmationText;
    }

    @JsonProperty("menu_name")
    public String getMenuName() {
        return menuName;
    }

    @JsonProperty("autorenew_header")
    public String getAutoRenewHeader() {
        return autoRenewHeader;
    }

    @JsonProperty("autorenew_header_internal")
    public String getAutoRenewHeaderInternal() {
        return autoRenewHeaderInternal;
    }

    @JsonProperty("autorenew_sub_header")
    public String getAutoRenewSubheader() {
        return autoRenewSubheader;
    }

    @JsonProperty("autorenew_confirmation_text")
    public String getAutoRenewConfirmationText() {
        return autoRenewConfirmationText;
    }
}
