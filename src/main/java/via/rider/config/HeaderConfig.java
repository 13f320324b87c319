/*
 * Describes the header from JSON: two flags for link text style and promo-code display, plus the
 * names of the menu and toolbar icons and of a background layout. Jackson builds it through the
 * constructor, and each getter is tagged with its own key, so output keys match input keys. The
 * names stay plain strings and nothing here resolves them to resources. A missing key leaves a
 * name null and a flag false.
 */
package via.rider.config;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class HeaderConfig implements Serializable {

    private final boolean isTextStyleLink;
    private final boolean showPromoCode;
    private final String menuIconName;
    private final String toolbarIconName;
    private final String bgLayoutName;

    @JsonCreator
    public HeaderConfig(@JsonProperty("text_style_link") boolean isTextStyleLink,
                        @JsonProperty("show_promo_code") boolean showPromoCode,
                        @JsonProperty("icon_name_menu") String menuIconName,
                        @JsonProperty("icon_name_toolbar") String toolbarIconName,
                        @JsonProperty("bg_layout_name") String bgLayoutName) {
        this.isTextStyleLink = isTextStyleLink;
        this.showPromoCode = showPromoCode;
        this.menuIconName = menuIconName;
        this.toolbarIconName = toolbarIconName;
        this.bgLayoutName = bgLayoutName;
    }

    /**
     * The getter name differs from the bg_layout_name key; the key string is what binds the JSON
     * value to this getter.
     */
    @JsonProperty("bg_layout_name")
    public String getBackgroundLayoutName() {
        return bgLayoutName;
    }

    @JsonProperty("icon_name_menu")
    public String getMenuIconName() {
        return menuIconName;
    }

    @JsonProperty("icon_name_toolbar")
    public String getToolbarIconName() {
        return toolbarIconName;
    }

    @JsonProperty("text_style_link")
    public boolean isTextStyleLink() {
        return isTextStyleLink;
    }

    @JsonProperty("show_promo_code")
    public boolean showPromoCode() {
        return showPromoCode;
    }
}
