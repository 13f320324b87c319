/*
 * Carries two icon names read from JSON: the pickup-details icon under icon_name_pu_details and
 * the drop-off-details icon under icon_name_do_details. Jackson fills them through the
 * constructor, and the getters write the same keys back.
 */
package via.rider.config;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class DetailsIconConfig implements Serializable {

    private final String iconNamePickupDetails;
    private final String iconNameDropoffDetails;

    /**
     * A key missing from the input leaves that name null.
     */
    @JsonCreator
    public DetailsIconConfig(@JsonProperty("icon_name_pu_details") String iconNamePickupDetails,
                         @JsonProperty("icon_name_do_details") String iconNameDropoffDetails) {
        this.iconNamePickupDetails = iconNamePickupDetails;
        this.iconNameDropoffDetails = iconNameDropoffDetails;
    }

    @JsonProperty("icon_name_do_details")
    public String getIconNameDropoffDetails() {
        return iconNameDropoffDetails;
    }

    @JsonProperty("icon_name_pu_details")
    public String getIconNamePickupDetails() {
        return iconNamePickupDetails;
    }
}
