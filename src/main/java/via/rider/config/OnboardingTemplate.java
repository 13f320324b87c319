/*
 * Describes how the onboarding screen is laid out and painted, parsed from the onboarding section
 * of the template settings. Jackson passes every key to the constructor: background type,
 * guideline percents and colors describe the backdrop, while the logo and header fields tune what
 * is drawn over it. Most getters return exactly what was parsed. getLayoutId resolves the layout
 * name against the app's resources, and showHeader and showSubheader turn a missing value into
 * true. Colors stay strings and are not parsed here.
 */
package via.rider.config;

import android.content.res.Resources;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import tours.tpmr.R;

import via.rider.ViaRiderApplication;

public class OnboardingTemplate implements Serializable {

    /**
     * Null when background_type is absent; under Jackson's defaults, a value that is not one of
     * the enum constant names makes deserialization fail.
     */
    private final TemplateConfigs.BackgroundType backgroundType;
    /**
     * Both guideline percents are primitive floats, so an absent key reads as 0 rather than null.
     */
    private final float backgroundGuidelinePercent;
    private final float bottomBackgroundGuidelinePercent;
    private final String backgroundStartColor;
    private final String backgroundEndColor;
    private final String backgroundBottomStartColor;
    private final String backgroundBottomEndColor;
    private final String bottomLogoTintColor;
    /**
     * Boxed, so a missing bottom_logo_alpha stays null; callers must check it before unboxing.
     */
    private final Float bottomLogoAlpha;
    /**
     * Boxed so that an absent key can be told apart from false; showHeader and showSubheader
     * decide what null means.
     */
    private final Boolean showHeader;
    private final Boolean showSubheader;
    /**
     * A null or empty value selects the default onboarding layout in getLayoutId.
     */
    private String layoutName;
    private boolean showOptionalSeparator;
    private float topSectionPercent;
    private boolean showCustomBackground;

    @JsonCreator
    public OnboardingTemplate(@JsonProperty("layout_name") String layoutName,
            @JsonProperty("show_optional_separator") boolean showOptionalSeparator,
            @JsonProperty("top_section_percent") float topSectionPercent,
            @JsonProperty("show_custom_background") boolean showCustomBackground,
            @JsonProperty("background_type") TemplateConfigs.BackgroundType backgroundType,
            @JsonProperty("background_guideline_percent") float backgroundGuidelinePercent,
            @JsonProperty("bottom_background_guideline_percent") float bottomBackgroundGuidelinePercent,
            @JsonProperty("background_start_color") String backgroundStartColor,
            @JsonProperty("background_end_color") String backgroundEndColor,
            @JsonProperty("background_bottom_start_color") String backgroundBottomStartColor,
            @JsonProperty("background_bottom_end_color") String backgroundBottomEndColor,
            @JsonProperty("bottom_logo_tint_color") String bottomLogoTintColor,
            @JsonProperty("bottom_logo_alpha") Float bottomLogoAlpha,
            @JsonProperty("show_onboarding_header") Boolean showHeader,
            @JsonProperty("show_onboarding_subheader") Boolean showSubheader) {
        this.layoutName = layoutName;
        this.showOptionalSeparator = showOptionalSeparator;
        this.topSectionPercent = topSectionPercent;
        this.showCustomBackground = showCustomBackground;
        this.backgroundType = backgroundType;
        this.backgroundGuidelinePercent = backgroundGuidelinePercent;
        this.bottomBackgroundGuidelinePercent = bottomBackgroundGuidelinePercent;
        this.backgroundStartColor = backgroundStartColor;
        this.backgroundEndColor = backgroundEndColor;
        this.backgroundBottomStartColor = backgroundBottomStartColor;
        this.backgroundBottomEndColor = backgroundBottomEndColor;
        this.bottomLogoTintColor = bottomLogoTintColor;
        this.bottomLogoAlpha = bottomLogoAlpha;
        this.showHeader = showHeader;
        this.showSubheader = showSubheader;
    }

    @JsonProperty("background_bottom_end_color")
    public String getBackgroundBottomEndColor() {
        return backgroundBottomEndColor;
    }

    @JsonProperty("background_bottom_start_color")
    public String getBackgroundBottomStartColor() {
        return backgroundBottomStartColor;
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

    @JsonProperty("bottom_background_guideline_percent")
    public float getBottomBackgroundGuidelinePercent() {
        return bottomBackgroundGuidelinePercent;
    }

    @JsonProperty("bottom_logo_alpha")
    public Float getBottomLogoAlpha() {
        return bottomLogoAlpha;
    }

    @JsonProperty("bottom_logo_tint_color")
    public String getBottomLogoTintColor() {
        return bottomLogoTintColor;
    }

    /**
     * Looks up the layout name as a resource of type layout in the running app's package, reading
     * resources through ViaRiderApplication.getInstance(), so that application object must be set
     * up first. TextUtils.isEmpty treats null and "" alike, so both fall back to
     * R.layout.onboarding_template_layout. A name such as "custom_onboarding" that matches no
     * layout makes getIdentifier return 0 rather than the default, so callers inflating the result
     * should be ready for 0.
     */
    public int getLayoutId() {
        Resources resources = ViaRiderApplication.getInstance().getResources();
        return !TextUtils.isEmpty(layoutName) ?
                resources.getIdentifier(layoutName, "layout", ViaRiderApplication.getInstance().getPackageName())
                : R.layout.onboarding_template_layout;
    }

    @JsonProperty("top_section_percent")
    public float getTopSectionPercent() {
        return topSectionPercent;
    }

    @JsonProperty("show_custom_background")
    public boolean showCustomBackground() {
        return showCustomBackground;
    }

    /**
     * Null means the key was missing, and then the header is shown; only an explicit false hides
     * it.
     */
    @JsonProperty("show_onboarding_header")
    public boolean showHeader() {
        return showHeader != null ? showHeader : true;
    }

    @JsonProperty("show_optional_separator")
    public boolean showOptionalSeparator() {
        return showOptionalSeparator;
    }

    /**
     * Follows the same rule as showHeader: null from a missing key gives true.
     */
    @JsonProperty("show_onboarding_subheader")
    public boolean showSubheader() {
        return showSubheader != null ? showSubheader: true;
    }

}
