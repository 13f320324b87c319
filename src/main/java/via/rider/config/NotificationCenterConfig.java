/*
 * Holds the notification center section from JSON: two icon name strings and an integer alignment
 * rule. Each is stored by the annotated constructor and returned as is.
 */
package via.rider.config;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class NotificationCenterConfig implements Serializable {

    private final String iconNameItemBg;
    private final String iconNameBg;
    /**
     * A raw int, not checked against any set of values. A missing key gives 0 under default
     * Jackson settings, so readers then see 0.
     */
    private final int itemBgAlignRule;

    @JsonCreator
    public NotificationCenterConfig(
            @JsonProperty("icon_name_item_bg") String iconNameItemBg,
            @JsonProperty("icon_name_bg") String iconNameBg,
            @JsonProperty("item_bg_align_rule") int itemBgAlignRule) {
        this.iconNameItemBg = iconNameItemBg;
        this.iconNameBg = iconNameBg;
        this.itemBgAlignRule = itemBgAlignRule;
    }

    @JsonProperty("icon_name_bg")
    public String getIconNameBg() {
        return iconNameBg;
    }

    @JsonProperty("icon_name_item_bg")
    public String getIconNameItemBg() {
        return iconNameItemBg;
    }

    @JsonProperty("item_bg_align_rule")
    public int getItemBgAlignRule() { return itemBgAlignRule; }


}
