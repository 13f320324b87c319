/*
 * Holds the about-screen settings read from JSON: Jackson passes the four keys to the annotated
 * constructor, and the getters return them under the same keys, so writing the object back gives
 * the same field names. The link list uses an AboutLink class from a different package, so the
 * JSON under additional_link_type has to fit that type's shape.
 */
package via.rider.config;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

import via.rider.config2.AppConfig.AboutConfig.AboutLink;

public class AboutConfig implements Serializable {

    private final boolean showAdditionalLink;
    /**
     * Null when additional_link_type is missing, under default Jackson settings. The getter
     * returns this same list rather than a copy, so a caller that edits it changes this config.
     */
    private final ArrayList<AboutLink> additionalLinkType;
    private final boolean showReferFriendsInToolbar;
    private final boolean showTopAppLogo;

    @JsonCreator
    public AboutConfig(@JsonProperty("show_additional_link") boolean showAdditionalLink,
                       @JsonProperty("additional_link_type") ArrayList<AboutLink> additionalLinkType,
                       @JsonProperty("show_refer_friends_in_toolbar") boolean showReferFriendsInToolbar,
                       @JsonProperty("show_top_app_logo") boolean showTopAppLogo) {
        this.showAdditionalLink = showAdditionalLink;
        this.additionalLinkType = additionalLinkType;
        this.showReferFriendsInToolbar = showReferFriendsInToolbar;
        this.showTopAppLogo = showTopAppLogo;
    }

    @JsonProperty("additional_link_type")
    public ArrayList<AboutLink> getAdditionalLinkType() {
        return additionalLinkType;
    }

    @JsonProperty("show_additional_link")
    public boolean showAdditionalLink() {
        return showAdditionalLink;
    }

    @JsonProperty("show_refer_friends_in_toolbar")
    public boolean showReferFriendsInToolbar() {
        return showReferFriendsInToolbar;
    }

    @JsonProperty("show_top_app_logo")
    public boolean showTopAppLogo() {
        return showTopAppLogo;
    }
}
