/*
 * Builds the splash screen from the current template. onCreateView reads the template, inflates
 * its layout, and creates the city repository and the pulse animator; configureBackground then
 * styles the views. The template's background type chooses solid colors, a two-color split, a
 * gradient or an image. Other settings place the separator and additional logos and decide which
 * optional images show, and a city specific drawable, when present, replaces the bottom
 * placeholder image. Callers can then start and stop the logo pulse and add the splash views as
 * shared elements to a fragment transaction.
 */
package via.rider.fragments;

import android.animation.Animator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import java.util.Arrays;
import java.util.List;

import tours.tpmr.R;

import via.rider.ViaRiderApplication;
import via.rider.components.ResizableImageView;
import via.rider.config.TemplateConfigs;
import via.rider.config2.AppConfig;
import via.rider.frontend.entity.city.CityInfo;
import via.rider.repository.CityRepository;
import via.rider.util.PulseAnimator;
import via.rider.util.ViaLogger;

/**
 * Splash screen fragment configured by the current template.
 */
public class CitySplashFragment extends Fragment {

    protected static final ViaLogger LOG = ViaLogger.create(CitySplashFragment.class);
    private final float fullCircleDegrees = 360f;
    private final String resourceType = "drawable";
    /**
     * Together with resourceType, forms drawable names such as city_splash_12 for a city whose id
     * is 12.
     */
    private final String splashImagePrefix = "city_splash_";
    /**
     * Set in onCreateView; when null, the default layout is inflated, configureBackground only
     * looks up views, and the pulse methods do nothing.
     */
    private TemplateConfigs configs;

    private Guideline backgroundGuideline;
    private View topBackground;
    private View bottomBackground;
    private ImageView customBackground;
    private ResizableImageView topOptionalImage;
    private ImageView logoOfService;
    private ImageView separator;
    private ImageView additionalLogos;
    private ResizableImageView bottomOptionalImage;
    /**
     * Created in onCreateView before configureBackground, which reaches it through getCityId6 and
     * getCity to find the city image.
     */
    protected CityRepository cityRepository;
    protected PulseAnimator pulseAnimator;


    public CitySplashFragment() {

    }

    /**
     * Loads a city specific drawable image by the splash prefix and given city Id.
     *
     * @param cityId the id of the loaded splash city
     * @return the drawable to show on the bottom of the screen, or null if there is none
     */
    private Drawable loadCityDrawable(Long cityId) {
        try {
            Context context = getContext();
            Resources resources = context.getResources();
            // getIdentifier returns 0 when no drawable has that name, and getDrawable(0) then
            // throws NotFoundException, which is caught so a missing city image yields null
            // instead of a crash.
            return resources.getDrawable(resources.getIdentifier(splashImagePrefix + cityId, resourceType, context.getPackageName()));
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    /**
     * Configure all the views with the current template splash configuration.
     *
     * @param view this fragment main view to deal with the splash items on its child views
     */
    public void configureBackground(ViewGroup view) {
        // Views are looked up even without a template, so addSharedElements can still share them.
        topBackground = view.findViewById(R.id.bgTop);
        backgroundGuideline = view.findViewById(R.id.guidelineBG);
        bottomBackground = view.findViewById(R.id.bgBottom);
        customBackground = view.findViewById(R.id.ivCustomBackground);
        topOptionalImage = view.findViewById(R.id.ivTopOptional);
        logoOfService = view.findViewById(R.id.ivLogoOfService);
        separator = view.findViewById(R.id.ivSeparator);
        additionalLogos = view.findViewById(R.id.ivAdditionalLogos);
        bottomOptionalImage = view.findViewById(R.id.ivBottomOptional);
        // Everything below runs only with a template; without one the inflated layout keeps its
        // own styling.
        if (configs != null) {
            // Background guideline
            ConstraintLayout.LayoutParams guidelineParams = (ConstraintLayout.LayoutParams) backgroundGuideline.getLayoutParams();
            // The guideline percent sets where the top background ends and the bottom one begins.
            guidelineParams.guidePercent = configs.getCommonConfigs().getBackgroundGuidelinePercent();
            backgroundGuideline.setLayoutParams(guidelineParams);

            // Background
            String startColor = configs.getCommonConfigs().getBackgroundStartColor();
            String endColor = configs.getCommonConfigs().getBackgroundEndColor();

            // Logo of service
            ConstraintLayout.LayoutParams logoParams = (ConstraintLayout.LayoutParams) logoOfService.getLayoutParams();
            // Packed chains and a separator placed between the service logo and the additional
            // logos are the defaults; only TWO_SOLID_COLORS replaces them below.
            logoParams.verticalChainStyle = ConstraintLayout.LayoutParams.CHAIN_PACKED;

            // Separator line
            ConstraintLayout.LayoutParams separatorParams = (ConstraintLayout.LayoutParams) separator.getLayoutParams();
            separatorParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
            separatorParams.topToTop = ConstraintLayout.LayoutParams.UNSET;
            separatorParams.topToBottom = R.id.ivLogoOfService;
            separatorParams.bottomToTop = R.id.ivAdditionalLogos;

            // Additional Logos
            ConstraintLayout.LayoutParams additionalParams = (ConstraintLayout.LayoutParams) additionalLogos.getLayoutParams();
            additionalParams.verticalChainStyle = ConstraintLayout.LayoutParams.CHAIN_PACKED;
            // Hidden for every background type except IMAGE, which makes it visible again.
            customBackground.setVisibility(View.GONE);
            switch (configs.getCommonConfigs().getBackgroundType()) {
                case SOLID_COLOR: {
                    // Each color is optional and applied on its own; a non-empty string that
                    // Color.parseColor cannot read throws IllegalArgumentException.
                    if (!TextUtils.isEmpty(startColor)) {
                        topBackground.setBackgroundColor(Color.parseColor(startColor));
                    }
                    if (!TextUtils.isEmpty(endColor)) {
                        bottomBackground.setBackgroundColor(Color.parseColor(endColor));
                    }
                }
                break;
                // Same color handling as SOLID_COLOR, but the content layout changes as well.
                case TWO_SOLID_COLORS: {
                    if (!TextUtils.isEmpty(startColor)) {
                        topBackground.setBackgroundColor(Color.parseColor(startColor));
                    }

                    if (!TextUtils.isEmpty(endColor)) {
                        bottomBackground.setBackgroundColor(Color.parseColor(endColor));
                    }

                    // Content changes when there are two colors
                    logoParams.verticalChainStyle = ConstraintLayout.LayoutParams.CHAIN_SPREAD;

                    // Tying both separator edges to the guideline centers it on the line where the
                    // two colors meet, and spread chains move the logos away from it.
                    separatorParams.topToTop = R.id.guidelineBG;
                    separatorParams.bottomToBottom = R.id.guidelineBG;
                    separatorParams.topToBottom = ConstraintLayout.LayoutParams.UNSET;
                    separatorParams.bottomToTop = ConstraintLayout.LayoutParams.UNSET;

                    additionalParams.verticalChainStyle = ConstraintLayout.LayoutParams.CHAIN_SPREAD;
                    break;
                }

                case GRADIENT: {
                    // The gradient is drawn only when both colors are set; the top view fades from
                    // the start color to the end color and the bottom view continues with the
                    // plain end color.
                    if (!TextUtils.isEmpty(startColor) && !TextUtils.isEmpty(endColor)) {
                        int[] colors = {Color.parseColor(startColor), Color.parseColor(endColor)};
                        GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
                        topBackground.setBackground(gradient);
                        bottomBackground.setBackgroundColor(Color.parseColor(endColor));
                    }
                }
                break;
                case IMAGE:
                    int backgroundImage = getResources().getIdentifier("ic_splash_background",
                            "drawable", ViaRiderApplication.getInstance().getPackageName());
                    // getIdentifier returns 0 for a missing drawable, so the layout's own image
                    // stays, yet the custom background is still shown.
                    if (backgroundImage > 0) {
                        customBackground.setImageResource(backgroundImage);
                    }
                    customBackground.setVisibility(View.VISIBLE);
                    break;
            }

            // Logo of service height
            logoParams.matchConstraintPercentHeight = configs.getCommonConfigs().getLogoOfServiceHeightPercent();
            logoOfService.setLayoutParams(logoParams);

            // Separator line
            separatorParams = (ConstraintLayout.LayoutParams) separator.getLayoutParams();
            if (configs.getCommonConfigs().moveAdditionalBottomLogos()) {
                // Additional logos move with the barrier
                separatorParams.bottomToTop = ConstraintLayout.LayoutParams.UNSET;
                // Separator and logos no longer constrain each other: the separator is tied to the
                // parent and the logos hang below the barrier.
                separatorParams.bottomToBottom = 0; // root

                additionalParams.topToBottom = R.id.barrier;
                // The configured bias positions the logos within the space their vertical
                // constraints leave.
                additionalParams.verticalBias = configs.getCommonConfigs().getAdditionalBottomLogosBias();
            } else {
                // Default positions
                separatorParams.bottomToTop = R.id.ivAdditionalLogos;
                separatorParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;

                // Bias 0 keeps the logos directly under the separator.
                additionalParams.verticalBias = 0;
                additionalParams.topToBottom = R.id.ivSeparator;
            }

            // Additional logos params
            additionalParams.matchConstraintPercentHeight = configs.getCommonConfigs().getAdditionalLogosHeightPercent();
            // Separator params are applied here and again below, after its height percent is set.
            additionalLogos.setLayoutParams(additionalParams);
            separator.setLayoutParams(separatorParams);

            // Optional top image
            boolean showOptionalTopImage = configs.getCommonConfigs().showOptionalTopImage();
            topOptionalImage.setVisibility(showOptionalTopImage ? View.VISIBLE : View.GONE);
            // The placeholder is loaded even when the image is hidden, so only visibility depends
            // on the setting.
            int topOptionalImagePlaceholder = getResources().getIdentifier("ic_optional_top_image",
                    "drawable", ViaRiderApplication.getInstance().getPackageName());
            if (topOptionalImagePlaceholder > 0) {
                topOptionalImage.setImageResource(topOptionalImagePlaceholder);
            }

            //Set separator line
            int separatorLine = getResources().getIdentifier("ic_splash_separator",
                    "drawable", ViaRiderApplication.getInstance().getPackageName());
            // Separator visibility comes from the splash settings, while its size and position
            // come from the common settings.
            boolean showLine = configs.getSplashConfigs().showOptionalSeparator();
            separator.setVisibility(showLine ? View.VISIBLE : View.GONE);
            if (separatorLine > 0) {
                separator.setImageResource(separatorLine);
            }
            separatorParams.matchConstraintPercentHeight = configs.getCommonConfigs().getSeparatorHeightPercent();
            separator.setLayoutParams(separatorParams);

            // Additional logos
            boolean showLogos = configs.getCommonConfigs().showAdditionalLogos();
            if (showLogos) {
                additionalLogos.setVisibility(View.VISIBLE);
                // A missing drawable (id 0) leaves the layout's own logos image in place.
                int resourceBottom = getResources().getIdentifier("ic_splash_logos_bottom",
                        "drawable", ViaRiderApplication.getInstance().getPackageName());
                if (resourceBottom > 0) {
                    additionalLogos.setImageResource(resourceBottom);
                }
            } else {
                additionalLogos.setVisibility(View.GONE);
            }

            // Bottom logo
            boolean showBottomPhoto = configs.getCommonConfigs().showOptionalBottomImage();
            bottomOptionalImage.setVisibility(showBottomPhoto ? View.VISIBLE : View.GONE);
            // A city image overrides the showOptionalBottomImage setting and is always shown; only
            // the placeholder path keeps the configured visibility.
            Drawable drawable = loadCityDrawable(getCityId6());
            if (drawable != null) {
                bottomOptionalImage.setImageDrawable(drawable);
                bottomOptionalImage.setVisibility(View.VISIBLE);
            } else {
                int placeHolder = getResources().getIdentifier("ic_optional_bottom_image",
                        "drawable", ViaRiderApplication.getInstance().getPackageName());
                if (placeHolder > 0) {
                    bottomOptionalImage.setImageResource(placeHolder);
                }
            }
        }
    }

    public void startPulse() {
        // Does nothing without a template, with pulsing turned off, or before onCreateView has
        // created the animator.
        if (configs != null && configs.getSplashConfigs().hasPulsingAnimation() && pulseAnimator != null) {
            pulseAnimator.startPulse();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read first because the layout choice, the pulse checks and configureBackground all
        // depend on it.
        configs = AppConfig.getTemplates2();

        // Inflate the layout of the current Splash template
        ViewGroup content = (ViewGroup) inflater.inflate(configs != null ? configs.getSplashConfigs().getLayoutId() : R.layout.splash_template_layout,
                container, false);
        // Must precede configureBackground, which reads the city id through this repository.
        cityRepository = new CityRepository(getActivity());
        // Animates only the service logo and the separator found in the inflated content.
        pulseAnimator = new PulseAnimator(getLogoViews(content));
        configureBackground(content);
        return content;
    }

    /**
     * Adds to a transaction elements in this fragment to be shared with others.
     *
     * @param transaction the transaction to be commited
     * @return the transaction to be committed
     */
    public FragmentTransaction addSharedElements(FragmentTransaction transaction) {
        // All six views are set only after configureBackground has run; before that the
        // transaction is returned unchanged.
        if (logoOfService != null
                && additionalLogos != null
                && separator != null
                && topBackground != null
                && bottomBackground != null
                && customBackground != null) {
            // Transition names come from string resources, so the receiving screen must use the
            // same names to match these views.
            transaction.addSharedElement(logoOfService, getResources().getString(R.string.shared_element_logo_of_service));
            transaction.addSharedElement(additionalLogos, getResources().getString(R.string.shared_element_additional_logos));
            transaction.addSharedElement(separator, getResources().getString(R.string.shared_element_line));
            transaction.addSharedElement(topBackground, getResources().getString(R.string.shared_element_background_top));
            transaction.addSharedElement(bottomBackground, getResources().getString(R.string.shared_element_background_bottom));
            transaction.addSharedElement(customBackground, getResources().getString(R.string.shared_element_background_custom));
        }
        return transaction;
    }

    /**
     * Stops the pulse animation and notifies the callback when it ended.
     *
     * @param callback the callback listener to be notified
     */
    public void stopPulse(@NonNull Animator.AnimatorListener callback) {
        // With no pulse to stop, the callback is invoked at once with a null animator, so callers
        // continue the same way whether or not anything animated.
        if (configs != null && configs.getSplashConfigs().hasPulsingAnimation() && pulseAnimator != null) {
            pulseAnimator.stopPulse(callback);
        } else if (callback != null) {
            callback.onAnimationEnd(null);
        }
    }

    /**
     * Gets the id of the current city.
     *
     * @return the id to be used on data lookup
     */
    public Long getCityId6() {
        // Works only after onCreateView has created cityRepository.
        return getCity().getCityId();
    }

    /**
     * Gets the logo views of this splash.
     *
     * @param container container view for the customizable logo view on this splash
     * @return list containing all the logo views to be animated
     */
    public List<View> getLogoViews(ViewGroup container) {
        // The additional logos and backgrounds are left out, so they stay still while these two
        // views pulse.
        return Arrays.asList(container.findViewById(R.id.ivLogoOfService), container.findViewById(R.id.ivSeparator));
    }

    /**
     * Gets the city from the city repository.
     *
     * @return city to be used
     */
    public CityInfo getCity() {
        return cityRepository.getCity();
    }
}
