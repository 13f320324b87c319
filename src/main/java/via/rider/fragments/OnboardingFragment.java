/*
 * Builds the onboarding screen that offers login and sign-up. onCreateView inflates a layout
 * chosen by the template configs, styles it in setupViews, and then attaches a four-page ViewPager
 * whose listener is built around this fragment. The package-private helpers take a pager position
 * and a pixel offset, and they move the header and subheader strips, rotate the top icons, fade
 * the buttons and overlay, and update the page dots. Shared fields carry state between these
 * calls: the screen width and page range, the two lock flags, and the running logo and fade
 * animators. The button clicks only go on when the host is HomeActivity, which launches the next
 * screen.
 */
package via.rider.fragments;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.fragment.app.Fragment;
import androidx.transition.Fade;
import androidx.transition.Slide;
import androidx.transition.Transition;
import androidx.transition.TransitionInflater;
import androidx.transition.TransitionSet;
import androidx.viewpager.widget.ViewPager;

import sdk.payments.core.attributes.UserAttributes;
import sdk.payments.core.attributes.keys.AttributeKeys;

import com.mparticle.MParticle;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import tours.tpmr.R;
import via.rider.AppDefaults;
import via.rider.ViaRiderApplication;
import via.rider.activities.HomeActivity;
import via.rider.activities.LoginActivity;
import via.rider.activities.SignUpActivity;
import via.rider.components.CheckableImageView;
import via.rider.components.CustomTextView;
import via.rider.components.ResizableImageView;
import via.rider.config.TemplateConfigs;
import via.rider.model.ProposalDeeplink;
import via.rider.repository.CredentialsRepository;
import via.rider.repository.FeatureToggleRepository;
import via.rider.repository.LoginEmailRepository;
import via.rider.config2.AppConfig;
import via.rider.util.AnalyticsLogger;
import via.rider.util.DialogUtils;
import via.rider.util.DirectionalChooser;
import via.rider.util.NetworkUtils;
import via.rider.util.UiUtils;
import via.rider.util.ViaLogger;
import net.hockeyapp.android.UpdateManager;

/**
 * Implements the click listener itself so that both buttons share one switch keyed on view id.
 */
public class OnboardingFragment extends Fragment implements View.OnClickListener {

    static final ViaLogger logger = ViaLogger.create(OnboardingFragment.class);
    private TemplateConfigs configs;

    private ImageView carImage;
    private View topBackground;
    private View bottomBackground;
    private View bottomGradientTop;
    private View bottomGradientBottom;
    private Guideline backgroundGuideline;
    private Guideline bottomBackgroundGuideline;
    private Guideline topPartGuideline;
    private ImageView customBackgroundImage;
    private ImageView serviceLogo;
    private ResizableImageView topOptionalImage;
    private ResizableImageView bottomOptionalImage;
    private ImageView additionalLogos;
    private ImageView fakeLogoForAnimation;
    private ImageView separator;
    private ResizableImageView skylineImage;

    CustomTextView header;
    CustomTextView subheader;
    LinearLayout buttonsLayout;
    RelativeLayout overlayLayout;

    private View loginButton;
    private View signUpButton;

    /**
     * Not read by any code in this class.
     */
    private int requestCode = 801;

    private ViewPager viewPager;
    /**
     * Width of the display in pixels, read from the display metrics in onCreateView; the subheader
     * ranges are fractions of it.
     */
    int screenWidth;
    /**
     * Pixel distance of one full page swipe. The alpha formulas use it to measure how far is left
     * to go when the swipe moves back toward the previous page.
     */
    int pageScrollRange;
    HorizontalScrollView topScrollView;
    HorizontalScrollView bottomScrollView;

    /**
     * Built with this fragment so its callbacks can reach the fragment's helpers and fields.
     * onCreateView registers it with the pager.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new PageChangeListener(this);

    /**
     * While true, updateBackgroundAlpha leaves the buttons' alpha as it is.
     */
    boolean backgroundLocked;
    /**
     * While true, updateOverlayAlpha leaves the overlay's alpha as it is.
     */
    boolean overlayLocked;

    private ImageView rotatingLogo;
    private ImageView logoFrame;
    private ImageView leftRotatingIcon;
    private ImageView rightRotatingIcon;
    private ImageView iconThree;
    private ImageView iconFive;
    private ImageView iconTwo;
    private ImageView iconOne;
    private ImageView iconFour;

    /**
     * Kept so startLogoAnimation can see that a logo run is still going and skip starting another.
     */
    AnimatorSet logoAnimatorSet;
    /**
     * Kept so fadeInBackgroundFor can skip a new fade while one is still running.
     */
    ObjectAnimator fadeAnimator;

    /**
     * Upper bound for the header strip's scroll. scrollHeader keeps the scroll strictly below it.
     */
    int maxScrollX;

    private CheckableImageView pageOneIndicator;
    private CheckableImageView pageTwoIndicator;
    private CheckableImageView pageThreeIndicator;
    private CheckableImageView pageFourIndicator;

    private FeatureToggleRepository featureToggleRepository;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public OnboardingFragment() {
        // Nothing to do here
    }

    @Override
    public void onClick(View view) {

        // Both branches go on only when the host activity is HomeActivity, because the launch goes
        // through HomeActivity.launchActivity.
        switch (view.getId()) {
            case R.id.btnLogin: {
                if (!(getActivity() instanceof HomeActivity)) {
                    break;
                }

                // In kiosk mode without the booking toggle, the dialog replaces navigation and no
                // analytics event is logged.
                if(AppConfig.KioskConfig.isKioskModeEnabled() && !featureToggleRepository.allowKioskBooking()){
                    showKioskUnavailableDialog();
                }else {

                    AnalyticsLogger.logEventName("login_button_click");
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    // A proposal deeplink that arrived on the host's intent is copied onto the
                    // login intent, so it survives the move to the next screen.
                    if (getActivity().getIntent() != null && getActivity().getIntent()
                            .hasExtra("proposal_deeplink_extra")) {
                        intent.putExtra("proposal_deeplink_extra",
                                (ProposalDeeplink) getActivity().getIntent()
                                        .getParcelableExtra("proposal_deeplink_extra"));
                    }
                    HomeActivity homeActivity = ((HomeActivity) getActivity());
                    homeActivity.launchActivity(intent);
                }
                break;
            }

            case R.id.btnSignUp: {
                // Sign-up checks connectivity first. When offline it shows the connection error
                // and stops before the host check and the analytics event.
                if (!NetworkUtils.isNetworkConnected(getActivity())) {
                    DialogUtils.showConnectionError((Activity) getActivity(), (DialogInterface.OnClickListener) null);
                    break;
                } else if (getActivity() instanceof HomeActivity) {

                    // The click is logged before the kiosk check, so it is recorded even when the
                    // kiosk dialog then blocks navigation.
                    AnalyticsLogger.logEvent("signup_button_click", MParticle.EventType.Other,
                            new AnalyticsParams(this));

                    if(AppConfig.KioskConfig.isKioskModeEnabled() && !featureToggleRepository.allowKioskBooking()){
                        showKioskUnavailableDialog();
                    }else {
                        Intent intent = new Intent(getActivity(), SignUpActivity.class);
                        // Marks this sign-up as not an IDM login.
                        intent.putExtra("is_idm_login_extra", false);
                        if (getActivity().getIntent() != null && getActivity().getIntent()
                                .hasExtra("proposal_deeplink_extra")) {
                            intent.putExtra("proposal_deeplink_extra",
                                    (ProposalDeeplink) getActivity().getIntent()
                                            .getParcelableExtra("proposal_deeplink_extra"));
                        }
                        HomeActivity homeActivity = ((HomeActivity) getActivity());
                        homeActivity.launchActivity(intent);

                    }
                }
                break;
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(
            LayoutInflater inflater,
            @Nullable final ViewGroup container,
            @Nullable Bundle savedInstanceState
    ) {

        // Created here, before any click can reach onClick, because both kiosk checks read it.
        featureToggleRepository = new FeatureToggleRepository(getActivity());

        // A null config falls back to the default template layout, and setupViews then skips all
        // config-driven styling.
        configs = AppConfig.getTemplates2();
        final ViewGroup layout = (ViewGroup) inflater.inflate(
                configs != null ? configs.getOnboardingConfigs().getLayoutId()
                        : R.layout.onboarding_template_layout,
                container, false);

        header = layout.findViewById(R.id.tvHeader);
        subheader = layout.findViewById(R.id.tvSubheader);

        loginButton = layout.findViewById(R.id.btnLogin);
        signUpButton = layout.findViewById(R.id.btnSignUp);

        loginButton.setOnClickListener(this);
        signUpButton.setOnClickListener(this);

        UserAttributes.getInstance().put(AttributeKeys.MERCHANT_ACCOUNT_ID, "");

        // Views are looked up and styled before the pager is attached, because the pager's
        // callbacks touch these views.
        setupViews(layout);

        // The pager spans the screen, so a page scrolls by the screen width.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        pageScrollRange = screenWidth;
        viewPager = layout.findViewById(R.id.vpOnboarding);
        viewPager.setAdapter(new OnboardingPagerAdapter());
        viewPager.addOnPageChangeListener(pageChangeListener);
        // The pager reports no selection for its first page, so the first page is set up here.
        pageChangeListener.onPageSelected(viewPager.getCurrentItem());
        return layout;
    }

    /**
     * Starts logo animation
     */
    final void startLogoAnimation() {

        // Returns without change while a previous run is still going, so repeated calls never
        // stack animations on the logo.
        if (logoAnimatorSet != null && logoAnimatorSet.isRunning()) {
            return;
        }

        // Puts the logo's centre at 27.8% of the frame width; for example, a 1000 px frame and a
        // 100 px logo give 278 - 50 = 228. Measured sizes must already exist, and
        // resetLogoPosition provides them.
        final float toX =
                logoFrame.getMeasuredWidth() * 0.278F - rotatingLogo.getMeasuredWidth() / 2;
        ObjectAnimator xAnimator =
                ObjectAnimator.ofFloat(rotatingLogo, "x", rotatingLogo.getX(), toX).setDuration(1000);

        ObjectAnimator rotateAnimator =
                ObjectAnimator.ofFloat(rotatingLogo, "rotation", 0, 90).setDuration(1000);

        // The logo's measured width is subtracted here (not half of it as for x), which places the
        // logo above the 44.9% line of the frame height.
        final float toY = logoFrame.getMeasuredHeight() * 0.449F - rotatingLogo.getMeasuredWidth();
        ObjectAnimator yAnimator =
                ObjectAnimator.ofFloat(rotatingLogo, "y", rotatingLogo.getY(), toY).setDuration(1000);

        // The y move waits 1000 ms, until the 1000 ms x move has ended, so the logo first slides,
        // then drops; the whole set lasts 2000 ms. Rotation to 90 degrees starts at 300 ms and
        // ends at 1300 ms.
        yAnimator.setStartDelay(1000);
        rotateAnimator.setStartDelay(300);

        logoAnimatorSet = new AnimatorSet();
        logoAnimatorSet.playTogether(xAnimator, rotateAnimator, yAnimator);
        logoAnimatorSet.start();
    }

    /**
     * Fade in overlay
     */
    final void fadeInOverlay() {
        // Always fades the overlay from the minimum alpha to the maximum in 500 ms, whatever its
        // current alpha is. The listener is given this fragment.
        final ObjectAnimator overlayAnimator =
                ObjectAnimator.ofFloat(overlayLayout, "alpha", AppDefaults.MIN_FRACTION, AppDefaults.MAX_FRACTION)
                        .setDuration(500);
        overlayAnimator.addListener(new AnimationStateListener(this));
        overlayAnimator.start();
    }

    final void animateIcons() {
        // The maxDelay rises from 1 to 5 across the icons, so later icons can start later; icon
        // one always starts at once.
        Animator animatorOne = createIconAnimator(iconOne, 1);
        Animator animatorTwo = createIconAnimator(iconTwo, 2);
        Animator animatorThree = createIconAnimator(iconThree, 3);
        Animator animatorFour = createIconAnimator(iconFour, 4);
        Animator animatorFive = createIconAnimator(iconFive, 5);

        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet
                .playTogether(animatorOne, animatorThree, animatorFour, animatorFive, animatorTwo);
        // The listener gets both the fragment and this set so it can act on the set when the icons
        // finish.
        animatorSet.addListener(new RepeatingAnimatorListener(this, animatorSet));
        animatorSet.start();
    }


    /**
     * Returns logo to its original position.
     */
    final void resetLogoPosition() {

        // Rotation is cleared first so the position below is computed for an upright logo.
        rotatingLogo.setRotation(0);
        // Measuring with 0 (unspecified) specs gives both views their natural sizes, which the
        // math below and startLogoAnimation rely on.
        rotatingLogo.measure(0, 0);
        logoFrame.measure(0, 0);

        // For example, a 500 px tall frame and a 100 px logo give y = 93.5 - 50 = 43, which
        // centres the logo on the 18.7% line; x puts its left edge at 16% of the frame width.
        int y =
                (int) (logoFrame.getMeasuredHeight() * 0.187 - rotatingLogo.getMeasuredHeight() / 2);
        int x = (int) (logoFrame.getMeasuredWidth() * 0.16);

        rotatingLogo.setX(x);//starting position
        rotatingLogo.setY(y);

        // Asks for a new layout pass so the new position shows.
        rotatingLogo.requestLayout();
    }

    private void showKioskUnavailableDialog() {
        // The message is formatted with the support email string as its argument.
        DialogUtils
                .showMessage(getActivity(), getString(R.string.kiosk_mode_service_not_available,
                        getString(R.string.string_support_email)));
    }

    private void unregisterHockeyApp() {
        // Unregisters the HockeyApp update manager when the fragment is destroyed.
        UpdateManager.unregister();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterHockeyApp();
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    final void scrollHeader(final int currentPage, final int positionOffset) {

        // The header's fixed start offset is 3.27% of the screen; on a 1080 px screen this is 35
        // px, because the cast drops the fraction.
        final int screenXAbscissa = (int) (screenWidth * 0.0327);
        // The header moves a third of the pager's scroll, mirrored for right-to-left layouts.
        final int targetX = DirectionalChooser.chooseByDirection(getContext(),
                new OffsetPositionProvider(this, screenXAbscissa, currentPage, positionOffset));

        // Keeps the scroll strictly below maxScrollX by capping it at maxScrollX - 1.
        if (targetX < maxScrollX) {
            topScrollView.scrollTo(targetX, 0);
        } else {
            topScrollView.scrollTo(maxScrollX - 1, 0);
        }
    }


    /**
     * Moves Sub-header horizontally to the desired offset.
     *
     * @param position Pager position.
     */
    final void scrollSubheader(final int position, final int positionOffset) {

        // Each page owns a slice of the subheader strip, given as fractions of the screen. For
        // page 0 this is 3.27%–29%, then 29%–51.9%, 51.9%–74.5% and 74.5%–100%. Any other position
        // gives an empty slice at 0.
        final double min;
        final double max;

        if (position == 0) {
            min = screenWidth * 0.0327;
            max = 0.29 * screenWidth;
        } else if (position == 1) {
            min = screenWidth * 0.29;
            max = screenWidth * 0.519;
        } else if (position == 2) {
            min = screenWidth * 0.519;
            max = screenWidth * 0.745;
        } else if (position == 3) {
            min = screenWidth * 0.745;
            max = screenWidth;
        } else {
            max = 0;
            min = 0;
        }

        // Turns the swipe's pixel offset into progress across the slice. For example, on a 1080 px
        // screen at page 1, the slice is 313.2–560.52 px, and a 540 px offset gives 540 × 247.32 /
        // 1080 ≈ 123.7 px.
        final double positionOffsetPx = positionOffset * (max - min) / pageScrollRange;

        // The provider gets the slice start and this progress, and the chooser picks its result by
        // layout direction.
        final int targetX = DirectionalChooser
                .chooseByDirection(getContext(), new IntegerRangeProvider(this, min, positionOffsetPx));

        // Keeps the scroll strictly below the screen width.
        if (targetX < screenWidth) {
            bottomScrollView.scrollTo(targetX, 0);
        } else {
            bottomScrollView.scrollTo(screenWidth - 1, 0);
        }
    }

    public void trackPageImpression(final int page) {

        Map<String, String> eventInfo = new HashMap<>();

        // Counts as a new user only when the credentials say so and no email from an earlier login
        // is stored. Otherwise the "new_user" key is left out of the event rather than set to a
        // different value.
        boolean isNewUser = new CredentialsRepository(getActivity()).isNewUser() && TextUtils
                .isEmpty(new LoginEmailRepository(getActivity()).getLastLoginEmail());
        if (isNewUser) {
            eventInfo.put("new_user", "yes");
        }
        eventInfo.put("egw_page_number", String.valueOf(page));
        AnalyticsLogger
                .logEvent("educational_gateway_impression", MParticle.EventType.Navigation, eventInfo);
    }

    public void setupViews(final ViewGroup layout) {


        topBackground = layout.findViewById(R.id.bgTop);
        backgroundGuideline = layout.findViewById(R.id.guidelineBG);
        bottomBackground = layout.findViewById(R.id.bgBottom);
        customBackgroundImage = layout.findViewById(R.id.ivCustomBackground);
        serviceLogo = layout.findViewById(R.id.ivLogoOfService);
        topPartGuideline = layout.findViewById(R.id.guidelineForTopPart);
        topOptionalImage = layout.findViewById(R.id.ivTopOptional);
        bottomOptionalImage = layout.findViewById(R.id.ivBottomOptional);
        separator = layout.findViewById(R.id.ivSeparator);
        additionalLogos = layout.findViewById(R.id.ivAdditionalLogos);
        fakeLogoForAnimation = layout.findViewById(R.id.ivFakeLogoForAnimation);
        skylineImage = layout.findViewById(R.id.ivSkyline);
        carImage = layout.findViewById(R.id.ivCar);
        bottomGradientTop = layout.findViewById(R.id.bottomGradientTop);
        bottomBackgroundGuideline = layout.findViewById(R.id.guidelineBottomBG);
        bottomGradientBottom = layout.findViewById(R.id.bottomGradientBottom);
        buttonsLayout = layout.findViewById(R.id.buttons);
        overlayLayout = layout.findViewById(R.id.rlOverlay);
        topScrollView = layout.findViewById(R.id.hsvTop);
        bottomScrollView = layout.findViewById(R.id.hsvBottom);
        rotatingLogo = layout.findViewById(R.id.ivRotatingLogo);
        logoFrame = layout.findViewById(R.id.ivLogoFrame);
        leftRotatingIcon = layout.findViewById(R.id.ivLeftRotatingIcon);
        rightRotatingIcon = layout.findViewById(R.id.ivRightRotatingIcon);
        iconOne = layout.findViewById(R.id.ivIconOne);
        iconTwo = layout.findViewById(R.id.ivIconTwo);
        iconThree = layout.findViewById(R.id.ivIconThree);
        iconFour = layout.findViewById(R.id.ivIconFour);
        iconFive = layout.findViewById(R.id.ivIconFive);
        pageOneIndicator = layout.findViewById(R.id.ivPageOneIndicator);
        pageTwoIndicator = layout.findViewById(R.id.ivPageTwoIndicator);
        pageThreeIndicator = layout.findViewById(R.id.ivPageThreeIndicator);
        pageFourIndicator = layout.findViewById(R.id.ivPageFourIndicator);
        // Hidden by default. Only the IMAGE background type below shows it again.
        customBackgroundImage.setVisibility(View.GONE);

        // With no config, only the view lookups above happen and the layout keeps its XML styling.
        if (configs != null) {

            // When true, the onboarding config supplies the background guideline, colours and
            // type. When false, the common config supplies them.
            boolean shouldShowCustomBackground =
                    configs.getOnboardingConfigs().showCustomBackground();

            ConstraintLayout.LayoutParams layoutParams =
                    (ConstraintLayout.LayoutParams) backgroundGuideline.getLayoutParams();
            layoutParams.guidePercent = shouldShowCustomBackground
                    ? configs.getOnboardingConfigs().getBackgroundGuidelinePercent()
                    : configs.getCommonConfigs().getBackgroundGuidelinePercent();
            backgroundGuideline.setLayoutParams(layoutParams);

            final String startColorHex = shouldShowCustomBackground
                    ? configs.getOnboardingConfigs().getBackgroundStartColor()
                    : configs.getCommonConfigs().getBackgroundStartColor();
            final String endColorHex = shouldShowCustomBackground
                    ? configs.getOnboardingConfigs().getBackgroundEndColor()
                    : configs.getCommonConfigs().getBackgroundEndColor();

            switch (shouldShowCustomBackground
                    ? configs.getOnboardingConfigs().getBackgroundType()
                    : configs.getCommonConfigs().getBackgroundType()) {
                // Both solid types paint the top with the start colour and the bottom with the end
                // colour, and skip any empty colour. Color.parseColor throws
                // IllegalArgumentException for a string it cannot parse.
                case SOLID_COLOR:
                case TWO_SOLID_COLORS:
                    if (!TextUtils.isEmpty(startColorHex)) {
                        topBackground.setBackgroundColor(Color.parseColor(startColorHex));
                    }
                    if (!TextUtils.isEmpty(endColorHex)) {
                        bottomBackground.setBackgroundColor(Color.parseColor(endColorHex));
                    }
                    break;
                case GRADIENT:
                    // A gradient needs both colours. The bottom part gets the end colour, so it
                    // continues the gradient's last colour without a seam.
                    if (!TextUtils.isEmpty(startColorHex) && !TextUtils.isEmpty(endColorHex)) {
                        final int[] colors = new int[]{Color.parseColor(startColorHex),
                                Color.parseColor(endColorHex)};
                        final GradientDrawable gradient = new GradientDrawable(
                                GradientDrawable.Orientation.TOP_BOTTOM, colors);
                        topBackground.setBackground(gradient);
                        bottomBackground.setBackgroundColor(Color.parseColor(endColorHex));
                    }
                    break;
                case IMAGE:
                    // The drawable name depends on the custom-background flag. getIdentifier
                    // returns 0 when no drawable has that name, and then the image view is still
                    // shown but left without a new image.
                    final int resId = getResources()
                            .getIdentifier(configs.getOnboardingConfigs().showCustomBackground() ? "ic_onboarding_background"
                                            : "ic_splash_background",
                                    "drawable", ViaRiderApplication.getInstance().getPackageName());
                    if (resId > 0) {
                        customBackgroundImage.setImageResource(resId);
                    }
                    customBackgroundImage.setVisibility(View.VISIBLE);
                    break;
            }

            topOptionalImage.setVisibility(
                    configs.getCommonConfigs().showOptionalTopImage() ? View.VISIBLE : View.GONE);
            // The image is looked up by name, so a build without this drawable keeps the view's
            // XML image while the config still decides its visibility.
            final int optionalTopImageResId = getResources().getIdentifier("ic_optional_top_image",
                    "drawable", ViaRiderApplication.getInstance().getPackageName());
            if (optionalTopImageResId > 0) {
                topOptionalImage.setImageResource(optionalTopImageResId);
            }

            bottomOptionalImage.setVisibility(
                    configs.getCommonConfigs().showOptionalBottomImage() ? View.VISIBLE : View.GONE);
            final int optionalBottomImageResId = getResources()
                    .getIdentifier("ic_optional_bottom_image", "drawable",
                            ViaRiderApplication.getInstance().getPackageName());
            if (optionalBottomImageResId > 0) {
                bottomOptionalImage.setImageResource(optionalBottomImageResId);
            }

            layoutParams = (ConstraintLayout.LayoutParams) topPartGuideline.getLayoutParams();
            layoutParams.guidePercent = configs.getOnboardingConfigs().getTopSectionPercent();
            topPartGuideline.setLayoutParams(layoutParams);

            layoutParams = (ConstraintLayout.LayoutParams) serviceLogo.getLayoutParams();
            layoutParams.matchConstraintPercentHeight =
                    configs.getCommonConfigs().getLogoOfServiceHeightPercent();
            serviceLogo.setLayoutParams(layoutParams);

            separator.setVisibility(configs.getOnboardingConfigs().showOptionalSeparator() ?
                    View.VISIBLE :
                    View.GONE);

            final int separatorImageResId = getResources()
                    .getIdentifier("ic_splash_separator", "drawable",
                            ViaRiderApplication.getInstance().getPackageName());
            separator.setVisibility(configs.getOnboardingConfigs().showOptionalSeparator() ?
                    View.VISIBLE :
                    View.GONE);
            if (separatorImageResId > 0) {
                separator.setImageResource(separatorImageResId);
            }

            layoutParams = (ConstraintLayout.LayoutParams) separator.getLayoutParams();
            layoutParams.matchConstraintPercentHeight =
                    configs.getCommonConfigs().getSeparatorHeightPercent();
            separator.setLayoutParams(layoutParams);

            // The header's top margin is 0 while the separator shows. Without the separator it is
            // the default margin plus the extra header margin.
            int headerTopMargin = 0;
            layoutParams = (ConstraintLayout.LayoutParams) header.getLayoutParams();
            final int defaultHeaderTopMargin = getResources()
                    .getDimensionPixelOffset(R.dimen.onboarding_header_margin_top_default);
            if (!configs.getOnboardingConfigs().showOptionalSeparator()) {
                headerTopMargin += defaultHeaderTopMargin;
                headerTopMargin += getResources().getDimensionPixelOffset(R.dimen.dimenHeaderExtraMarginTop);
            }
            layoutParams.setMargins(0, headerTopMargin, 0, 0);
            header.setLayoutParams(layoutParams);

            // Additional logos show only when the config asks for them and the drawable exists.
            // The fake logo copies the real one and always shares its visibility.
            if (configs.getCommonConfigs().showAdditionalLogos()) {
                additionalLogos.setVisibility(View.VISIBLE);
                fakeLogoForAnimation.setVisibility(View.VISIBLE);
                final int additionalLogosResId = getResources()
                        .getIdentifier("ic_splash_logos_bottom", "drawable",
                                ViaRiderApplication.getInstance().getPackageName());
                if (additionalLogosResId > 0) {
                    additionalLogos.setImageResource(additionalLogosResId);
                    fakeLogoForAnimation.setImageResource(additionalLogosResId);
                } else {
                    additionalLogos.setVisibility(View.GONE);
                    fakeLogoForAnimation.setVisibility(View.GONE);
                }
            } else {
                additionalLogos.setVisibility(View.GONE);
                fakeLogoForAnimation.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(configs.getOnboardingConfigs().getBottomLogoTintColor())) {
                ImageViewCompat.setImageTintList(additionalLogos, ColorStateList.valueOf(
                        Color.parseColor(configs.getOnboardingConfigs().getBottomLogoTintColor())));
            }
            // A null alpha leaves the view's own alpha in place.
            if (configs.getOnboardingConfigs().getBottomLogoAlpha() != null) {
                additionalLogos.setAlpha(configs.getOnboardingConfigs().getBottomLogoAlpha());
            }

            layoutParams = (ConstraintLayout.LayoutParams) additionalLogos.getLayoutParams();
            layoutParams.matchConstraintPercentHeight =
                    configs.getCommonConfigs().getAdditionalLogosHeightPercent();
            additionalLogos.setLayoutParams(layoutParams);

            // Same height percent as the real logos, so the fake copy used for the enter fade
            // covers them at the same size.
            layoutParams = (ConstraintLayout.LayoutParams) fakeLogoForAnimation.getLayoutParams();
            layoutParams.matchConstraintPercentHeight =
                    configs.getCommonConfigs().getAdditionalLogosHeightPercent();
            fakeLogoForAnimation.setLayoutParams(layoutParams);

            layoutParams = (ConstraintLayout.LayoutParams) skylineImage.getLayoutParams();
            // In ConstraintLayout, chain style 1 is spread-inside and 0 is spread. Spread-inside
            // is used only when the bottom logos are moved and their bias is exactly 1.0.
            layoutParams.verticalChainStyle =
                    configs.getCommonConfigs().moveAdditionalBottomLogos() && configs.getCommonConfigs()
                            .getAdditionalBottomLogosBias() == 1.0f ? 1 : 0;
            skylineImage.setLayoutParams(layoutParams);

            final String bottomStartColorHex =
                    configs.getOnboardingConfigs().getBackgroundBottomStartColor();
            final String bottomEndColorHex =
                    configs.getOnboardingConfigs().getBackgroundBottomEndColor();
            // The bottom gradient and its guideline are applied only when both bottom colours are
            // set. The lower block gets the end colour so it joins the gradient's bottom edge.
            if (!TextUtils.isEmpty(bottomStartColorHex) && !TextUtils
                    .isEmpty(bottomEndColorHex)) {
                final int[] colors = new int[]{Color.parseColor(bottomStartColorHex),
                        Color.parseColor(bottomEndColorHex)};
                final GradientDrawable gradient =
                        new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
                bottomGradientTop.setBackground(gradient);
                bottomGradientBottom.setBackgroundColor(Color.parseColor(bottomEndColorHex));

                layoutParams =
                        (ConstraintLayout.LayoutParams) bottomBackgroundGuideline.getLayoutParams();
                layoutParams.guidePercent =
                        configs.getOnboardingConfigs().getBottomBackgroundGuidelinePercent();
                bottomBackgroundGuideline.setLayoutParams(layoutParams);
            }


            final int carImageResId = getResources()
                    .getIdentifier("car_in_frame", "drawable", ViaRiderApplication.getInstance().getPackageName());
            final int skylineResId = getResources()
                    .getIdentifier("city_scap", "drawable", ViaRiderApplication.getInstance().getPackageName());
            // Sizing needs both drawables, because the car is scaled by the same factor that fits
            // the skyline to the screen width.
            if (carImageResId > 0 && skylineResId > 0) {
                carImage.setImageResource(carImageResId);
                skylineImage.setImageResource(skylineResId);

                Drawable skylineDrawable = loadDrawable(skylineResId);
                Drawable carDrawable = loadDrawable(carImageResId);

                double skylineImageHeight = skylineDrawable.getIntrinsicHeight();
                double skylineImageWidth = skylineDrawable.getIntrinsicWidth();

                double carImageHeight = carDrawable.getIntrinsicHeight();
                double carImageWidth = carDrawable.getIntrinsicWidth();

                // This local shadows the field. It is read again from the display metrics as a
                // double so the division below is not done in integers.
                double screenWidth = getResources().getDisplayMetrics().widthPixels;

                double newCarImageWidth = carImageWidth * screenWidth / skylineImageWidth;
                // This reduces to carImageHeight × screenWidth / skylineImageWidth, the same
                // factor as the width, so the car keeps its aspect ratio. For example, a 540 px
                // wide skyline on a 1080 px screen turns a 200×100 car into 400×200.
                double newCarImageHeight =
                        carImageHeight * (screenWidth * skylineImageHeight / skylineImageWidth)
                                / skylineImageHeight;

                carImage.getLayoutParams().width = (int) newCarImageWidth;
                carImage.getLayoutParams().height = (int) newCarImageHeight;
            }

            header.setVisibility(configs.getOnboardingConfigs().showHeader() ?
                    View.VISIBLE :
                    View.GONE);
            subheader.setVisibility(configs.getOnboardingConfigs().showSubheader() ?
                    View.VISIBLE :
                    View.GONE);
        }
    }

    /**
     * Rotate top icons depend on ViewPager scrolling.
     *
     * @param positionOffset positionOffset.
     */
    final void rotateIcons(final int positionOffset) {

        final Matrix matrix = new Matrix();

        // Matrix scale type makes the views use the image matrix set below.
        leftRotatingIcon.setScaleType(ImageView.ScaleType.MATRIX);
        rightRotatingIcon.setScaleType(ImageView.ScaleType.MATRIX);
        // Measured to get a pivot at the icon's centre. The right icon reuses the left icon's
        // pivot, so both icons turn about their own centres only when they have the same size.
        leftRotatingIcon.measure(0, 0);

        // One full turn per page of pager offset, reversed for right-to-left layouts.
        // Both icons share one matrix, so they always turn the same way and amount.
        final float angle = DirectionalChooser
                .chooseByDirection(getContext(), new RotationProvider(this, positionOffset));

        // At angle 0 the old matrices are kept, so the icons stay at whatever rotation they last
        // had.
        if (angle == 0) {
            return;
        }

        matrix.postRotate((float) angle, leftRotatingIcon.getMeasuredWidth() / 2,
                leftRotatingIcon.getMeasuredHeight() / 2);
        leftRotatingIcon.setImageMatrix(matrix);
        rightRotatingIcon.setImageMatrix(matrix);
    }


    /**
     * Updates background image alpha affected by page scrolling
     *
     * @param position       current page number.
     * @param positionOffset offset of pixels.
     */
    final void updateBackgroundAlpha(final int position, final int positionOffset) {
        // Does nothing while the buttons are fully transparent or the lock is set. Once alpha has
        // been clamped to the minimum, later calls stay skipped until something else raises the
        // alpha again, such as fadeInBackground.
        if (buttonsLayout.getAlpha() != AppDefaults.MIN_FRACTION && !backgroundLocked) {
            float alpha = buttonsLayout.getAlpha();

            // Swiping forward from the current page: alpha falls as 50 px divided by the offset.
            // It is the full value up to 50 px, half at 100 px and a tenth at 500 px, in units of
            // MAX_FRACTION.
            if (viewPager.getCurrentItem() == position) {

                if (positionOffset == 0) {
                    alpha = AppDefaults.MAX_FRACTION;
                } else {
                    alpha = (AppDefaults.MAX_FRACTION * 50) / positionOffset;
                }
            } else if (viewPager.getCurrentItem() > position) {

                if (positionOffset == 0) {
                    alpha = AppDefaults.MIN_FRACTION;
                } else {
                    alpha = (AppDefaults.MAX_FRACTION * 50) / (pageScrollRange - positionOffset);
                }
            }

            if (alpha > AppDefaults.MAX_FRACTION) {
                alpha = AppDefaults.MAX_FRACTION;
            } else if (alpha < AppDefaults.MIN_FRACTION) {
                alpha = AppDefaults.MIN_FRACTION;
            }

            buttonsLayout.setAlpha(alpha);
        }
    }

    /**
     * Fade in Onboarding view background
     */
    public void fadeInBackground() {
        fadeInBackgroundFor(500);
    }

    /**
     * Fade in Onboarding view background
     */
    private void fadeInBackgroundFor(final int millis) {
        // Skips the call while a fade is running. A new fade always restarts from the minimum
        // alpha, even when the buttons are partly visible.
        if (fadeAnimator != null && fadeAnimator.isRunning()) {
            return;
        }

        fadeAnimator = ObjectAnimator
                .ofFloat(buttonsLayout, "alpha", AppDefaults.MIN_FRACTION, AppDefaults.MAX_FRACTION)
                .setDuration(millis);
        // The listener is given this fragment.
        fadeAnimator.addListener(new AnimationFlagListener(this));
        fadeAnimator.start();
    }


    /**
     * Set view up for transition.
     */
    public void setupTransitions() {

        //setup shared element transition
        TransitionSet transitions = new TransitionSet();
        // The shared-element enter uses the platform move transition, stretched to 1000 ms,
        // together with a fade.
        Transition transition = TransitionInflater.from(ViaRiderApplication.getInstance())
                .inflateTransition(android.R.transition.move);
        transition.setDuration(1000);
        transitions.addTransition(transition);
        transitions.addTransition(new Fade());
        setSharedElementEnterTransition(transitions);

        //setup fade in/out transition
        transitions = new TransitionSet();
        Transition fade = new Fade(Fade.IN);
        fade.setDuration(1000);

        // Targets are matched by view id, so these ids must exist in whichever template layout was
        // inflated.
        fade.addTarget(R.id.buttons);
        fade.addTarget(R.id.tvHeader);
        fade.addTarget(R.id.tvSubheader);
        fade.addTarget(R.id.ivSkyline);
        fade.addTarget(R.id.bottomGradientTop);
        fade.addTarget(R.id.bottomGradientBottom);
        fade.addTarget(R.id.ivAdditionalLogos);

        transitions.addTransition(fade);

        Slide slide = new Slide();
        // The car slides in from the start edge, which is left or right depending on layout
        // direction.
        slide.setSlideEdge(Gravity.START);
        slide.setDuration(1000);
        slide.addTarget(R.id.ivCar);
        transitions.addTransition(slide);

        // A 1000 ms start delay lets the enter fade and slide begin once the 1000 ms
        // shared-element move has finished.
        transitions.setStartDelay(1000);

        setEnterTransition(transitions);

        UiUtils.postDelayed2(() -> ObjectAnimator.ofFloat(fakeLogoForAnimation, "alpha", AppDefaults.MAX_FRACTION, AppDefaults.MIN_FRACTION)
                .setDuration(1000)
                .start(), 1000);
    }

    /**
     * Updates overlay background image alpha affected by page slide
     *
     * @param position       current page number.
     * @param positionOffset offset of pixels.
     */
    void updateOverlayAlpha(final int position, final int positionOffset) {
        // Acts only on page three (ordinal 2), and only while the overlay is not fully transparent
        // and not locked.
        if (viewPager.getCurrentItem() != PageStep.PAGE_THREE.ordinal() || overlayLayout.getAlpha() == 0 || overlayLocked) {
            return;
        }

        float alpha = overlayLayout.getAlpha();

        if (viewPager.getCurrentItem() == position) {

            if (positionOffset == 0) {
                alpha = AppDefaults.MAX_FRACTION;
            } else {
                // Same curve as the button fade but with 20 px, so the overlay fades faster: it is
                // half of MAX_FRACTION at 40 px and a tenth at 200 px.
                alpha = (AppDefaults.MAX_FRACTION * 20) / positionOffset;
            }
        } else if (viewPager.getCurrentItem() > position) {

            if (positionOffset == 0) {
                alpha = AppDefaults.MIN_FRACTION;
            } else {
                // Swiping back uses the distance left to the previous page, in the same way as
                // updateBackgroundAlpha.
                alpha = (AppDefaults.MAX_FRACTION * 20) / (pageScrollRange - positionOffset);
            }
        }

        if (alpha > AppDefaults.MAX_FRACTION) {
            alpha = AppDefaults.MAX_FRACTION;
        } else if (alpha < AppDefaults.MIN_FRACTION) {
            alpha = AppDefaults.MIN_FRACTION;
        }

        overlayLayout.setAlpha(alpha);
    }


    /**
     * Updates page indicators according to the current position on the view pager.
     */
    void updatePageIndicators(final PageStep pageStep) {

        // Each dot fades from its current alpha to 1.0 if it is selected and to 0.5 if not, over
        // 300 ms. Starting from the current alpha avoids a jump when a swipe changes pages
        // mid-fade.
        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(pageOneIndicator, "alpha", pageOneIndicator.getAlpha(),
                        pageStep == PageStep.PAGE_ONE ?
                                1.0F :
                                0.5F).setDuration(300),
                ObjectAnimator.ofFloat(pageTwoIndicator, "alpha", pageTwoIndicator.getAlpha(),
                        pageStep == PageStep.PAGE_TWO ?
                                1.0F :
                                0.5F).setDuration(300),
                ObjectAnimator
                        .ofFloat(pageThreeIndicator, "alpha", pageThreeIndicator.getAlpha(),
                                pageStep == PageStep.PAGE_THREE ?
                                        1.0F :
                                        0.5F)
                        .setDuration(300),
                ObjectAnimator.ofFloat(pageFourIndicator, "alpha", pageFourIndicator.getAlpha(),
                        pageStep == PageStep.PAGE_FOUR ?
                                1.0F :
                                0.5F).setDuration(300));
        animatorSet.start();

        // The checked state changes at once, while alpha eases in over the animation.
        pageOneIndicator.setChecked(PageStep.PAGE_ONE.equals(pageStep));
        pageTwoIndicator.setChecked(PageStep.PAGE_TWO.equals(pageStep));
        pageThreeIndicator.setChecked(PageStep.PAGE_THREE.equals(pageStep));
        pageFourIndicator.setChecked(PageStep.PAGE_FOUR.equals(pageStep));
    }

    /**
     * Create animator for view.
     *
     * @param targetView target view.
     * @param maxDelay   startDelay top window.
     * @return flash animator for views.
     */
    private Animator createIconAnimator(final ImageView targetView, final int maxDelay) {
        // Fades in over 500 ms and then reverses once, giving a 1000 ms flash.
        final ObjectAnimator oneAnimator = ObjectAnimator
                .ofFloat(targetView, "alpha", AppDefaults.MIN_FRACTION, AppDefaults.MAX_FRACTION)
                .setDuration(500);
        oneAnimator.setRepeatMode(ValueAnimator.REVERSE);
        oneAnimator.setRepeatCount(1);
        // The delay is nextInt(maxDelay) × (250 + nextInt(500)). With maxDelay 1 the first factor
        // is always 0; with maxDelay 3, draws of 2 and 100 give 2 × 350 = 700 ms; the largest
        // delay for 5 is 4 × 749 = 2996 ms. nextInt throws for a maxDelay below 1.
        oneAnimator
                .setStartDelay(new Random().nextInt(maxDelay) * (250 + new Random().nextInt(500)));
        return oneAnimator;
    }

    public Drawable loadDrawable(int id) {
        // Uses the application's resources with no theme. In setupViews it is called only with ids
        // that getIdentifier found, because ResourcesCompat.getDrawable throws
        // Resources.NotFoundException for an unknown id.
        return ResourcesCompat
                .getDrawable(ViaRiderApplication.getInstance().getResources(), id, null);
    }
}
