/*
 * Settings for a help button read from JSON: the button text, two display flags and a help centre
 * url. Getters reuse the JSON keys, so an instance serializes back to the same shape.
 */
package via.rider.frontend.entity.support;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class SupportButtonConfig implements Serializable {

    /**
     * The field name begins with get, so its getter reads getGetHelpText.
     */
    private String getHelpText;
    /**
     * Primitive booleans: under Jackson defaults a missing flag becomes false, never null.
     */
    private boolean showChatSupportIcon;
    private boolean showHelpCenter;
    /**
     * Kept as a String; not parsed or validated here.
     */
    private String helpCenterUrl;

    @JsonCreator
    public SupportButtonConfig(@JsonProperty("get_help_text") String getHelpText,
                               @JsonProperty("show_chat_support_icon") boolean showChatSupportIcon,
                               @JsonProperty("show_help_center") boolean showHelpCenter,
                               @JsonProperty("help_center_url") String helpCenterUrl) {
        this.getHelpText = getHelpText;
        this.showChatSupportIcon = showChatSupportIcon;
        this.showHelpCenter = showHelpCenter;
        this.helpCenterUrl = helpCenterUrl;
    }

    @JsonProperty("get_help_text")
    public String getGetHelpText() {
        return getHelpText;
    }

    @JsonProperty("show_chat_support_icon")
    public boolean isShowChatSupportIcon() {
        return showChatSupportIcon;
    }

    @JsonProperty("show_help_center")
    public boolean isShowHelpCenter() {
        return showHelpCenter;
    }

    /** The help centre the trip support's help-centre action opens. */
    @JsonProperty("help_center_url")
    public String getHelpCenterUrl() {
        return helpCenterUrl;
    }
}
