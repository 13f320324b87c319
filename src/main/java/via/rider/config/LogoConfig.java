/*
 * Parses two logo display flags from JSON, one for placing the logo near the hamburger menu and
 * one for its shadow. Both are primitive, so an absent key reads as false, and the getters write
 * the same keys back when serialized.
 */
package via.rider.config;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class LogoConfig implements Serializable {
    private final boolean showLogoNearHamburger;
    private final boolean showLogoShadow;

    @JsonCreator
    public LogoConfig(@JsonProperty("show_logo_near_hamburger") boolean showLogoNearHamburger,
                      @JsonProperty("show_logo_shadow") boolean showLogoShadow) {
        this.showLogoNearHamburger = showLogoNearHamburger;
        this.showLogoShadow = showLogoShadow;
    }

    @JsonProperty("show_logo_near_hamburger")
    public boolean showLogoNearHamburger() {
        return showLogoNearHamburger;
    }

    @JsonProperty("show_logo_shadow")
    public boolean showLogoShadow() {
        return showLogoShadow;
    }
}
