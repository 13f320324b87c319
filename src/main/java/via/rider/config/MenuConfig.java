/*
 * Holds the menu section from JSON: a background icon name and a contact-icon flag. Both are set
 * by the annotated constructor and returned unchanged by accessors under the same keys.
 */
package via.rider.config;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class MenuConfig implements Serializable {

    private final String iconNameMenuBg;
    /**
     * Not final, but in this class only the constructor assigns it.
     */
    private boolean showMenuContactIcon;

    @JsonCreator
    public MenuConfig(@JsonProperty("icon_name_menu_bg") String iconNameMenuBg,
                      @JsonProperty("show_menu_contact_icon") boolean showMenuContactIcon) {

        this.iconNameMenuBg = iconNameMenuBg;
        this.showMenuContactIcon = showMenuContactIcon;
    }

    @JsonProperty("icon_name_menu_bg")
    public String getIconNameMenuBg() {
        return this.iconNameMenuBg;
    }

    @JsonProperty("show_menu_contact_icon")
    public boolean showMenuContactIcon() { return showMenuContactIcon; }

}
