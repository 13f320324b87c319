/*
 * Describes a background layout read from JSON. Jackson passes all twelve keys to the annotated
 * constructor, which stores them unchanged, and the getters return them under the same keys.
 * Nothing is validated or converted, so the percentages, the bias and the two color strings reach
 * callers exactly as the JSON gave them. Under default Jackson settings a missing float key
 * becomes 0, a missing boolean false, and a missing string or enum null.
 */
package via.rider.config;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class BackgroundConfig implements Serializable {

    /**
     * The enum type comes from TemplateConfigs, and its value is not checked here.
     */
    private final TemplateConfigs.BackgroundType backgroundType;
    private final float backgroundGuidelinePercent;
    /**
     * The start and end colors stay raw strings. Nothing here parses them, so a malformed value
     * only shows up where a caller converts it.
     */
    private final String backgroundStartColor;
    private final String backgroundEndColor;

    /**
     * These booleans are independent and nothing ties them together, so moveAdditionalBottomLogos
     * can be true while showAdditionalLogos is false.
     */
    private final boolean showOptionalTopImage;
    private final boolean showAdditionalLogos;
    private final boolean moveAdditionalBottomLogos;
    /**
     * The bias is a plain float, passed through with no clamp to any range.
     */
    private final float additionalBottomLogosBias;
    private final boolean showOptionalBottomImage;

    /**
     * Unlike the fields above, these three are not final, but in this class only the constructor
     * assigns them, so here they act as read-only.
     */
    private float logoOfServiceHeightPercent;
    private float separatorHeightPercent;
    private float additionalLogosHeightPercent;

    /**
     * Each parameter maps to one JSON key by name, so key order in the JSON does not matter. Java
     * callers, however, have to pass all twelve arguments in this order.
     */
    @JsonCreator
    public BackgroundConfig(
            @JsonProperty("background_type") TemplateConfigs.BackgroundType backgroundType,
            @JsonProperty("background_guideline_percent") float backgroundGuidelinePercent,
            @JsonProperty("background_start_color") String backgroundStartColor,
            @JsonProperty("background_end_color") String backgroundEndColor,
            @JsonProperty("show_optional_top_image") boolean showOptionalTopImage,
            @JsonProperty("show_additional_logos") boolean showAdditionalLogos,
            @JsonProperty("move_additional_bottom_logos") boolean moveAdditionalBottomLogos,
            @JsonProperty("additional_bottom_logos_bias") float additionalBottomLogosBias,
            @JsonProperty("show_optional_bottom_image") boolean showOptionalBottomImage,
            @JsonProperty("logo_of_service_height_percent") float logoOfServiceHeightPercent,
            @JsonProperty("separator_height_percent") float separatorHeightPercent,
            @JsonProperty("additional_logos_height_percent") float additionalLogosHeightPercent
    ) {
        this.backgroundType = backgroundType;
        this.backgroundGuidelinePercent = backgroundGuidelinePercent;
        this.backgroundStartColor = backgroundStartColor;
        this.backgroundEndColor = backgroundEndColor;
        this.showOptionalTopImage = showOptionalTopImage;
        this.showAdditionalLogos = showAdditionalLogos;
        this.moveAdditionalBottomLogos = moveAdditionalBottomLogos;
        this.additionalBottomLogosBias = additionalBottomLogosBias;
        this.showOptionalBottomImage = showOptionalBottomImage;
        this.logoOfServiceHeightPercent = logoOfServiceHeightPercent;
        this.separatorHeightPercent = separatorHeightPercent;
        this.additionalLogosHeightPercent = additionalLogosHeightPercent;
    }

    @JsonProperty("additional_bottom_logos_bias")
    public float getAdditionalBottomLogosBias() {
        return additionalBottomLogosBias;
    }

    @JsonProperty("additional_logos_height_percent")
    public float getAdditionalLogosHeightPercent() {
        return additionalLogosHeightPercent;
    }

    @JsonProperty("background_end_color")
    public String getBackgroundEndColor() {
        return backgroundEndColor;
    }

    @JsonProperty("background_guideline_percent")
    public float getBackgroundGuidelinePercent() {
        return backgroundGuidelinePercent;
    }

    @JsonProperty("background_start_color")
    public String getBackgroundStartColor() {
        return backgroundStartColor;
    }

    @JsonProperty("background_type")
    public TemplateConfigs.BackgroundType getBackgroundType() {
        return backgroundType;
    }

    @JsonProperty("logo_of_service_height_percent")
    public float getLogoOfServiceHeightPercent() {
        return logoOfServiceHeightPercent;
    }

    @JsonProperty("separator_height_percent")
    public float getSeparatorHeightPercent() {
        return separatorHeightPercent;
    }

    @JsonProperty("move_additional_bottom_logos")
    public boolean moveAdditionalBottomLogos() {
        return moveAdditionalBottomLogos;
    }

    @JsonProperty("show_additional_logos")
    public boolean showAdditionalLogos() {
        return showAdditionalLogos;
    }

    @JsonProperty("show_optional_bottom_image")
    public boolean showOptionalBottomImage() {
        return showOptionalBottomImage;
    }

    @JsonProperty("show_optional_top_image")
    public boolean showOptionalTopImage() {
        return showOptionalTopImage;
    }
}
