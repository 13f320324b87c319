/*
 * Holds splash screen settings from the splash section of the template settings: an optional
 * layout name and two display flags. getLayoutId turns the name into a layout resource ID, and the
 * flags come through as false when their keys are absent.
 */
package via.rider.config;

import android.content.res.Resources;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import tours.tpmr.R;

import via.rider.ViaRiderApplication;

public class SplashTemplate implements Serializable {

    private String layoutName;
    private boolean hasPulsingAnimation;
    private boolean showOptionalSeparator;

    @JsonCreator
    public SplashTemplate(@JsonProperty("layout_name") String layoutName,
            @JsonProperty("show_optional_separator") boolean showOptionalSeparator,
            @JsonProperty("has_pulsing_animation") boolean hasPulsingAnimation) {
        this.layoutName = layoutName;
        this.showOptionalSeparator = showOptionalSeparator;
        this.hasPulsingAnimation = hasPulsingAnimation;
    }

    /**
     * Null or empty names fall back to R.layout.splash_template_layout. A non-empty name with no
     * matching layout gets 0 from getIdentifier rather than the default.
     */
    public int getLayoutId() {
        Resources res = ViaRiderApplication.getInstance().getResources();
        return !TextUtils.isEmpty(layoutName) ?
                res.getIdentifier(layoutName, "layout", ViaRiderApplication.getInstance().getPackageName())
                : R.layout.splash_template_layout;
    }

    @JsonProperty("has_pulsing_animation")
    public boolean hasPulsingAnimation() {
        return hasPulsingAnimation;
    }

    @JsonProperty("show_optional_separator")
    public boolean showOptionalSeparator() {
        return showOptionalSeparator;
    }
}
