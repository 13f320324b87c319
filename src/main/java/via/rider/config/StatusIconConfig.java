/*
 * Holds four status icon names read from JSON: set pickup, set drop-off, OOZ and reassigning.
 * Jackson fills them through the constructor, and each getter is tagged with its key, so
 * serialization writes the same names back. Missing keys leave the names null.
 */
package via.rider.config;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class StatusIconConfig implements Serializable {

    private final String iconNameSetPickupBG;
    private final String iconNameSetDropoffBG;
    private final String iconNameOOZ;
    private final String iconNameReassigning;

    @JsonCreator
    public StatusIconConfig(@JsonProperty("icon_name_set_pu") String iconNameSetPickupBG,
                            @JsonProperty("icon_name_set_do") String iconNameSetDropoffBG,
                            @JsonProperty("icon_name_ooz") String iconNameOOZ,
                            @JsonProperty("icon_name_reassigning") String iconNameReassigning) {
        this.iconNameSetPickupBG = iconNameSetPickupBG;
        this.iconNameSetDropoffBG = iconNameSetDropoffBG;
        this.iconNameOOZ = iconNameOOZ;
        this.iconNameReassigning = iconNameReassigning;
    }

    @JsonProperty("icon_name_ooz")
    public String getIconNameOOZ() {
        return iconNameOOZ;
    }

    @JsonProperty("icon_name_reassigning")
    public String getIconNameReassigning() {
        return iconNameReassigning;
    }

    /**
     * The getter names drop the BG suffix of the fields they return, and the link between them is
     * the JSON key. For example, icon_name_set_do fills iconNameSetDropoffBG, which
     * getIconNameSetDropoff returns.
     */
    @JsonProperty("icon_name_set_do")
    public String getIconNameSetDropoff() {
        return iconNameSetDropoffBG;
    }

    @JsonProperty("icon_name_set_pu")
    public String getIconNameSetPickup() {
        return iconNameSetPickupBG;
    }
}
