/*
 * Holds the single show_footer_image flag: the annotated constructor reads it and its accessor
 * writes it back under the same key. A missing key gives false under default Jackson settings.
 */
package via.rider.config;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class ChangePasswordConfig implements Serializable {

    private final boolean showFooterImage;

    @JsonCreator
    public ChangePasswordConfig(@JsonProperty("show_footer_image") boolean showFooterImage) {
        this.showFooterImage = showFooterImage;
    }

    @JsonProperty("show_footer_image")
    public boolean showFooterImage() { return showFooterImage; }
}
