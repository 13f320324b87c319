/*
 * Groups the template sections parsed from JSON: the common key feeds the shared background
 * settings, splash feeds SplashTemplate and onboarding feeds OnboardingTemplate. A section is null
 * when its key is missing, so callers must check before reaching into it.
 */
package via.rider.config;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class TemplateConfigs implements Serializable {

    private final BackgroundConfig commonConfigs;
    private final SplashTemplate splashConfigs;
    private final OnboardingTemplate onboardingConfigs;

    @JsonCreator
    public TemplateConfigs(@JsonProperty("common") BackgroundConfig commonConfigs,
                           @JsonProperty("splash") SplashTemplate splashConfigs,
                           @JsonProperty("onboarding") OnboardingTemplate onboardingConfigs) {
        this.commonConfigs = commonConfigs;
        this.splashConfigs = splashConfigs;
        this.onboardingConfigs = onboardingConfigs;
    }

    @JsonProperty("common")
    public BackgroundConfig getCommonConfigs() {
        return commonConfigs;
    }

    @JsonProperty("onboarding")
    public OnboardingTemplate getOnboardingConfigs() {
        return onboardingConfigs;
    }

    @JsonProperty("splash")
    public SplashTemplate getSplashConfigs() {
        return splashConfigs;
    }

    /**
     * Read from JSON by constant name, for example "TWO_SOLID_COLORS", so renaming a constant
     * breaks existing input.
     */
    public enum BackgroundType {
        GRADIENT,
        SOLID_COLOR,
        TWO_SOLID_COLORS,
        IMAGE
    }
}
