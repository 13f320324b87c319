/*
 * Holds the menu name for the promo code entry, read from and written under menu_name; it is null
 * when the server leaves the key out.
 */
package via.rider.frontend.entity.purchase;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class PromoCodeInfo implements Serializable {

    private String menuName;

    @JsonCreator
    public PromoCodeInfo(@JsonProperty("menu_name") String menuName) {
        this.menuName = menuName;
    }

    @JsonProperty("menu_name")
    public String getMenuName() {
        return menuName;
    }
}
