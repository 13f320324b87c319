/*
 * Top toolbar holding the menu button, logo, shadow, payment-profile view, the proposal and
 * address-suggestion close buttons, a kiosk logout button and an in-ride header. It also acts as
 * the in-ride header for a bottom sheet: slide offsets fade the in-ride bar in and out, and state
 * changes switch the status bar color. Logo and shadow visibility always pass through config gates
 * that force GONE when the feature is off. updateForProposal, animateAlphaTransition and
 * updateLayoutForKiosk all change the same views, so the last call wins.
 */
package via.rider.components;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import tours.tpmr.R;

import via.rider.AppDefaults;
import via.rider.address.view.BottomSheetDefaults;
import via.rider.address.view.InRideHeaderView;
import via.rider.components.map.BasePaymentView;
import via.rider.config.MarkerIcon;
import via.rider.config2.AppConfig;
import via.rider.repository.SeasonalConfigRepository;
import via.rider.util.FontUtils;
import via.rider.util.PaymentProfileUtils;
import via.rider.util.ViaLogger;

public class ToolbarView extends BasePaymentView implements InRideHeaderView
{
    private static final ViaLogger LOG = ViaLogger.create(ToolbarView.class);

    View drawerMenuButton;
    View toolbarShadow;
    ImageView logoView;
    ImageView closeAddressSuggestionsButton;

    private View menuDrawerBadge;
    private ImageView cancelProposalButton;
    private KioskLogoutButton logoutButton;
    private ConstraintLayout inRideToolbar;
    private ImageView inRideMenuIcon;
    private View inRideMenuButton;
    private CustomTextView inRideHeader;
    private CustomTextView inRideSubHeader;
    private View inRideDoIcon;

    public ToolbarView(Context context)
    {
        super(context);
    }

    /**
     * Supplies the layout resource the base class uses for this view.
     */
    @Override
    protected int getLayoutResourceId()
    {
        return R.layout.toolbar;
    }

    public ToolbarView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ToolbarView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public ToolbarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * When the toolbar config disables the logo near the hamburger, the logo stays GONE whatever
     * visibility is asked for.
     */
    final void setLogoVisibility(int visibility)
    {
        if (AppConfig.ToolbarConfig.showLogoNearHamburger2())
        {
            logoView.setVisibility(visibility);
        }
        else
        {
            logoView.setVisibility(GONE);
        }
    }

    /**
     * Same config gate as the logo, using the shadow setting.
     */
    private void setToolbarShadowVisibility(int visibility)
    {
        if (AppConfig.ToolbarConfig.showLogoShadow2())
        {
            toolbarShadow.setVisibility(visibility);
        }
        else
        {
            toolbarShadow.setVisibility(GONE);
        }
    }

    public ImageView getCancelProposalButton()
    {
        return cancelProposalButton;
    }

    public ImageView getCloseAddressSuggestionsButton()
    {
        return closeAddressSuggestionsButton;
    }

    /**
     * measure(0, 0) passes UNSPECIFIED for both sizes, giving the profile view's natural height.
     * The result is half the free space plus that height. Example: toolbar measured 120 px and
     * profile view 40 px gives (80 / 2) + 40 = 80, the bottom edge of the profile view when it is
     * centered vertically.
     */
    public int getHeightForProposal()
    {
        profilePaymentView.measure(0, 0);
        int interactableViewSize = profilePaymentView.getMeasuredHeight();
        return ((getMeasuredHeight() - interactableViewSize) / 2) + interactableViewSize;
    }

    @Override
    public void setInRideDoIconVisibility(int visibility)
    {
        inRideDoIcon.setVisibility(visibility);
    }

    @Override
    public void setInRideHeaderText(@NonNull String inRideHeaderText)
    {
        inRideHeader.setText(inRideHeaderText);
    }

    @Override
    public void setInRideHeaderTextColor(@ColorRes int resColorId)
    {
        inRideHeader.setTextColor(resolveColor(resColorId));
    }

    @Override
    public void setInRideHeaderTextFont(@StringRes int resFontId)
    {
        inRideHeader.setTypeface(FontUtils.loadTypeface(getContext(), getResources().getString(resFontId)));
    }

    @Override
    public void setInRideMenuIconColor(@ColorRes int resColorId)
    {
        ImageViewCompat.setImageTintList(inRideMenuIcon, ColorStateList.valueOf(resolveColor(resColorId)));
    }

    @Override
    public void setInRideSubHeaderText(@NonNull String inRideSubHeaderText)
    {
        inRideSubHeader.setText(inRideSubHeaderText);
    }

    @Override
    public void setInRideSubHeaderTextColor(@ColorRes int resColorId)
    {
        inRideSubHeader.setTextColor(resolveColor(resColorId));
    }

    @Override
    public void setInRideSubHeaderTextFont(@StringRes int resFontId)
    {
        inRideSubHeader.setTypeface(FontUtils.loadTypeface(getContext(), getResources().getString(resFontId)));
    }

    @Override
    public void setInRideViewBackgroundColor(@ColorRes int resColorId)
    {
        inRideToolbar.setBackgroundColor(resolveColor(resColorId));
    }

    public void setOpenMenuClickListener(View.OnClickListener listener)
    {
        drawerMenuButton.setOnClickListener(listener);
        logoView.setOnClickListener(listener);
        inRideMenuButton.setOnClickListener(listener);
    }

    /**
     * The context must be an Activity; the color is only written when it differs from the window's
     * current one.
     */
    public void setStatusBarColor(@ColorRes int colorId)
    {
        Window window = ((Activity) getContext()).getWindow();
        int color = resolveColor(colorId);

        if (window.getStatusBarColor() != color)
        {
            window.setStatusBarColor(color);
        }
    }

    public void setToolbarBadgeVisibility(int visibility)
    {
        menuDrawerBadge.setVisibility(visibility);
    }

    @ColorInt
    private int resolveColor(@ColorRes int resId)
    {
        return ContextCompat.getColor(getContext(), resId);
    }

    /**
     * Alpha goes back to MAX_FRACTION first because animateAlphaTransition leaves these views at
     * either end of its alpha range.
     */
    final void updateForProposal(boolean active)
    {
        logoView.setAlpha(AppDefaults.MAX_FRACTION);
        drawerMenuButton.setAlpha(AppDefaults.MAX_FRACTION);
        profilePaymentView.setAlpha(AppDefaults.MAX_FRACTION);
        toolbarShadow.setAlpha(AppDefaults.MAX_FRACTION);
        closeAddressSuggestionsButton.setAlpha(AppDefaults.MAX_FRACTION);

        // The payment-profile view shows only when there is more than one persona.
        boolean profileVisible = PaymentProfileUtils.getPersonaCount() > 1;

        setLogoVisibility(active ? GONE : VISIBLE);
        // the proposal's X keeps the menu button's place, as in updateLayoutForKiosk
        drawerMenuButton.setVisibility(active || cancelProposalButton.getVisibility() == VISIBLE ? GONE : VISIBLE);
        profilePaymentView.setVisibility(!active && profileVisible ? VISIBLE : GONE);
        if (AppConfig.ToolbarConfig.showLogoShadow2())
        {
            toolbarShadow.setVisibility(!active ? VISIBLE : GONE);
        }
        else
        {
            toolbarShadow.setVisibility(GONE);
        }
        // INVISIBLE rather than GONE keeps the close button's space in the layout when no proposal
        // is active.
        closeAddressSuggestionsButton.setVisibility(!active ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * super.initViews runs first, before any view here is looked up or configured.
     */
    @Override
    protected void initViews()
    {
        super.initViews();
        drawerMenuButton = findViewById(R.id.rlDrawerMenuButton);
        menuDrawerBadge = findViewById(R.id.menuDrawerBadge);
        toolbarShadow = findViewById(R.id.toolbarShadow);
        logoView = (ImageView)findViewById(R.id.ivLogo);
        // The logo image comes from the seasonal config rather than from the layout.
        logoView.setImageDrawable(SeasonalConfigRepository.getInstance().getIcon(MarkerIcon.APP_LOGO));

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)logoView.getLayoutParams();
        // With the logo near the hamburger, its centering rule is swapped for a right-of rule on
        // the menu button; otherwise logo and shadow are hidden.
        if (AppConfig.ToolbarConfig.showLogoNearHamburger2())
        {
            setToolbarShadowVisibility(VISIBLE);
            lp.removeRule(RelativeLayout.CENTER_HORIZONTAL);
            lp.addRule(RelativeLayout.RIGHT_OF, R.id.rlDrawerMenuButton);
            logoView.setLayoutParams(lp);
        }
        else
        {
            setToolbarShadowVisibility(GONE);
            setLogoVisibility(GONE);
        }

        cancelProposalButton = findViewById(R.id.ivCancelProposal);
        closeAddressSuggestionsButton = findViewById(R.id.ivCloseAddressSuggestions);

        logoutButton = findViewById(R.id.btnLogout);
        // The logout button exists in every layout but shows only in kiosk mode.
        logoutButton.setVisibility(AppConfig.KioskConfig.isKioskModeEnabled() ? VISIBLE : GONE);

        inRideToolbar = findViewById(R.id.rlInRideToolbarView);
        inRideMenuButton = findViewById(R.id.rlDrawerInRideMenuButton);
        inRideMenuIcon = findViewById(R.id.ivActionInRideMenuDrawer);
        inRideHeader = findViewById(R.id.tvToolbarInRideHeader);
        inRideSubHeader = findViewById(R.id.tvToolbarInRideSubHeader);
        inRideDoIcon = findViewById(R.id.rlDrawerInRideDoIcon);
    }

    /**
     * With visible true, the logo, menu button, shadow and (with more than one persona) profile
     * view fade from MAX_FRACTION to MIN_FRACTION together, then the close-suggestions button
     * fades in. With visible false the order reverses: the close button fades out first, then the
     * group fades back in. AnimatorSet.setDuration applies 150 ms to each child, so each run takes
     * 300 ms in total. The listener receives both alpha values and both flags.
     */
    public void animateAlphaTransition(final boolean visible)
    {
        boolean profileVisible = PaymentProfileUtils.getPersonaCount() > 1;

        final float visibleAlpha = visible ? AppDefaults.MAX_FRACTION : AppDefaults.MIN_FRACTION;
        final float invisibleAlpha = visible ? AppDefaults.MIN_FRACTION : AppDefaults.MAX_FRACTION;

        ObjectAnimator logoAnim = ObjectAnimator.ofFloat(logoView, "alpha", visibleAlpha, invisibleAlpha);
        ObjectAnimator hamburgerAnim = ObjectAnimator.ofFloat(drawerMenuButton, "alpha", visibleAlpha, invisibleAlpha);
        ObjectAnimator profileAnim = ObjectAnimator.ofFloat(profilePaymentView, "alpha", visibleAlpha, invisibleAlpha);
        ObjectAnimator toolbarShadowAnim = ObjectAnimator.ofFloat(toolbarShadow, "alpha", visibleAlpha, invisibleAlpha);
        ObjectAnimator closeSuggestionsAnim = ObjectAnimator.ofFloat(closeAddressSuggestionsButton, "alpha", invisibleAlpha, visibleAlpha);

        AnimatorSet animSet = new AnimatorSet();
        AnimatorSet simultaniousItemsAnimSet = new AnimatorSet();

        if (profileVisible)
        {
            simultaniousItemsAnimSet.playTogether(logoAnim, hamburgerAnim, profileAnim, toolbarShadowAnim);
        }
        else
        {
            simultaniousItemsAnimSet.playTogether(logoAnim, hamburgerAnim, toolbarShadowAnim);
        }

        if (!visible)
        {
            animSet.playSequentially(closeSuggestionsAnim, simultaniousItemsAnimSet);
        }
        else
        {
            animSet.playSequentially(simultaniousItemsAnimSet, closeSuggestionsAnim);
        }

        animSet.addListener(new ToolbarAnimatorListener(this, visibleAlpha, invisibleAlpha, profileVisible, visible));
        animSet.setDuration(150L);
        animSet.start();
    }

    /**
     * First step: if the cancel-proposal or close-suggestions button is visible, the shadow, logo
     * and menu button are hidden; otherwise they are shown, still subject to the config gates.
     */
    public void updateLayoutForKiosk(boolean enabled)
    {
        int visibility = GONE;
        if (cancelProposalButton.getVisibility() == VISIBLE || closeAddressSuggestionsButton.getVisibility() == VISIBLE)
        {
            visibility = GONE;
            setToolbarShadowVisibility(visibility);
            setLogoVisibility(visibility);
            drawerMenuButton.setVisibility(visibility);
        }
        else
        {
            visibility = VISIBLE;
            setToolbarShadowVisibility(visibility);
            setLogoVisibility(visibility);
            drawerMenuButton.setVisibility(visibility);
        }

        // Kiosk mode then hides the shadow and menu button but asks for a visible logo, which
        // still obeys the logo config gate.
        if (enabled)
        {
            visibility = GONE;
            setToolbarShadowVisibility(visibility);
            drawerMenuButton.setVisibility(visibility);
            setLogoVisibility(VISIBLE);
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) logoView.getLayoutParams();
        // The start margin is the kiosk dimension when enabled and 0 otherwise, so turning kiosk
        // off undoes the offset.
        int logoMargin = enabled ? getResources().getDimensionPixelOffset(R.dimen.kiosk_toolbar_logo_margin) : 0;
        layoutParams.setMargins(logoMargin, 0, 0, 0);
        logoView.setLayoutParams(layoutParams);
    }

    @Override
    public void onStateChanged(@NonNull View bottomSheet, int newState)
    {
        // Only the collapsed state uses the regular status bar color; every other state, expanded
        // or dragging included, uses colorPrimary.
        boolean collapsed = newState == BottomSheetBehavior.STATE_COLLAPSED;
        setStatusBarColor(collapsed ? R.color.status_bar_color : R.color.colorPrimary);
    }

    @Override
    public void onSlide(@NonNull View bottomSheet, float slideOffset)
    {
        // BottomSheetBehavior reports 0 when collapsed and 1 when expanded, so the in-ride bar
        // fades in as the sheet rises and is GONE at or below collapsed.
        inRideToolbar.setAlpha(slideOffset);
        int visibility = slideOffset > 0f ? VISIBLE : GONE;
        // The visibility is only written when it changes, since this runs on every slide frame.
        if (inRideToolbar.getVisibility() != visibility)
        {
            inRideToolbar.setVisibility(visibility);
        }
    }

    @Override
    public void resetInRideView()
    {
        // Restores the hidden starting look of the in-ride bar so a new ride starts from the same
        // colors, fonts and status bar color.
        inRideToolbar.setVisibility(GONE);
        inRideToolbar.setAlpha(AppDefaults.MIN_FRACTION);
        setInRideViewBackgroundColor(R.color.white);
        setInRideDoIconVisibility(VISIBLE);
        setInRideMenuIconColor(R.color.colorPrimary);
        setInRideHeaderTextColor(R.color.colorAccent);
        setInRideHeaderTextFont(R.string.typeface_medium);
        setInRideSubHeaderTextColor(R.color.main_dark_color);
        setInRideSubHeaderTextFont(R.string.typeface_light);
        setStatusBarColor(R.color.status_bar_color);
    }

    @Override
    public int getStateToPerformCloseAction()
    {
        return BottomSheetDefaults.defaultCloseState(this);
    }
}
