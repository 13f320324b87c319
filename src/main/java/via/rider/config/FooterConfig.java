/*
 * Wraps a single flag from the JSON key show_footer_image that controls the footer image; a
 * missing key yields false under Jackson's defaults.
 */
package via.rider.config;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class FooterConfig implements Serializable {
    private final boolean showFooterImage;

    @JsonCreator
    public FooterConfig(@JsonProperty("show_footer_image") boolean showFooterImage) {
        this.showFooterImage = showFooterImage;
    }

    @JsonProperty("show_footer_image")
    public boolean showFooterImage() {
        return showFooterImage;
    }
}
