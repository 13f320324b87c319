package via.rider.components.tipping;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build.VERSION_CODES;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;
import java.util.Locale;

import tours.tpmr.R;

import via.rider.AppDefaults;
import via.rider.Styleables;
import via.rider.ViaRiderApplication;
import via.rider.components.CircleImageView;
import via.rider.components.CustomTextView;
import via.rider.components.ExtendedAnimationListener;
import via.rider.components.SizeAdjustingTextView;
import via.rider.eventbus.event.PanelState;
import via.rider.frontend.error.APIError;
import via.rider.frontend.entity.ride.RideSupplier;
import via.rider.frontend.entity.ride.TippingOption;
import via.rider.address.view.DataListener;
import via.rider.address.view.NullableCallback;
import via.rider.address.view.SwipeListener;
import via.rider.util.CurrencyUtil;
import via.rider.util.DialogUtils;
import via.rider.util.KeyboardUtils;
import via.rider.util.ViaLogger;

/**
 * A view offering a default set of tipping values and a custom value option.
 */
public class TippingView extends LinearLayout implements DataListener, SwipeListener {

    //<editor-fold desc="Private fields">
    @NonNull private static final ViaLogger logger = ViaLogger.create(TippingView.class);

    /**
     * Ends every expand and collapse animation: turns the toggle clickable again and reports the
     * final expanded state.
     */
    private ExtendedAnimationListener animationListener;
    /** The default driver photo. */
    private Drawable driverPhotoDefault;
    /** The displayed size of the driver's image. */
    private int driverImageSize;
    /** Flag for keeping the tipping {@link LinearLayout} expanded. */
    private boolean expanded = false;
    /** Flag for allowing expansion/collapsing the tipping {@link LinearLayout}. */
    private boolean expandable = false;
    /** The expand/collapse icon. */
    private ImageView expandIcon;
    /**
     * Gates both showing the photo and loading it; a hidden photo is never fetched.
     */
    private boolean driverPhotoVisible = false;
    /** The driver's first name. */
    private SizeAdjustingTextView driverNameView;
    private CircleImageView driverPhoto;
    /**
     * Receives selection and expand/collapse events forwarded from this view; null means they are
     * dropped.
     */
    private DataListener tippingListener;
    /** Flag for enforcing auto-ellipsisation of the tipping text view. */
    private boolean ellipsizeEnabled = false;
    private View upperSeparator;
    private View upperShadow;
    private boolean upperShadowVisible = false;
    private boolean upperSeparatorVisible = false;
    /** A {@link LinearLayout} that holds the options of the expanded tipping layout. */
    LinearLayout optionsContainer;

    private LinearLayout toggleLayout;
    private RelativeLayout headerContainer;
    private CustomTextView infoView;
    /** The size of the tipping options. */
    private int optionSize;
    /** The distance between each option. */
    private int itemMargin;
    private LinearLayout unitContainer;

    private TippingOptionsScroller tippingScroller;
    /**
     * When false, the info line stays hidden even when sub-header text is set.
     */
    private boolean subHeaderEnabled = true;

    /**
     * Toggle height plus outer padding, captured each time the view becomes visible; zero until
     * then.
     */
    private int toggleHeight = 0;

    /**
     * Scroller height plus outer padding, captured with toggleHeight; setTippingOptionsAlpha
     * scales both.
     */
    private int optionsHeight = 0;

    //</editor-fold>
    //<editor-fold desc="Tipping View Constructors">

    /**
     * Constructs a {@link TippingView}.
     *
     * @param context The {@link Context} of the {@link TippingView}.
     */
    public TippingView(Context context) {
        this(context, null);
    }

    /**
     * Constructs a {@link TippingView}.
     *
     * @param context The {@link Context} of the {@link TippingView}.
     * @param attrs   An {@link AttributeSet} with the {@link TippingView} attributes.
     */
    public TippingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Constructs a {@link TippingView}.
     *
     * @param context      The {@link Context} of the {@link TippingView}.
     * @param attrs        An {@link AttributeSet} with the {@link TippingView} attributes.
     * @param defStyleAttr Optional defStyle attribute.
     */
    public TippingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Constructs a {@link TippingView}.
     *
     * @param context      The {@link Context} of the {@link TippingView}.
     * @param attrs        An {@link AttributeSet} with the {@link TippingView} attributes.
     * @param defStyleAttr Optional defStyleAttr attribute.
     * @param defStyleRes  Optional defStyleRes attribute.
     */
    @TargetApi(VERSION_CODES.LOLLIPOP)
    public TippingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        // Runs inflation and view lookup too, so every constructor ends up with a fully built
        // layout.
        initAttributes(context, attrs, defStyleAttr, defStyleRes);
    }

    private void initAttributes(Context context,
                                AttributeSet attrs,
                                int defStyleAttr,
                                int defStyleRes) {
        // Without attributes every flag keeps its field default and the three sizes stay zero.
        if (attrs != null) {
            // The index arguments below are positions in the Styleables.TippingView array, not
            // resource IDs.
            final TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleables.TippingView, defStyleAttr, defStyleRes);

            try {
                expandable = typedArray.getBoolean(4, false);
                expanded = typedArray.getBoolean(5, false);
                driverPhotoVisible = typedArray.getBoolean(7, false);
                driverPhotoDefault = typedArray.getDrawable(1);
                upperShadowVisible = typedArray.getBoolean(10, false);
                upperSeparatorVisible = typedArray.getBoolean(9, false);
                itemMargin = typedArray.getDimensionPixelSize(8,
                        getResources().getDimensionPixelSize(R.dimen.tipping_item_default_margin));
                driverImageSize = typedArray.getDimensionPixelSize(2,
                        getResources().getDimensionPixelSize(R.dimen.tipping_driver_image_size));
                ellipsizeEnabled = typedArray.getBoolean(3, false);
                optionSize = typedArray.getDimensionPixelSize(6,
                        getResources().getDimensionPixelSize(R.dimen.tipping_option_size));
                subHeaderEnabled = typedArray.getBoolean(0, true);

                logger.debug2("init(): mIsExpandable=" + expandable + " mIsExpanded=" + expanded);
            } finally {
                // Recycled in finally so the TypedArray is returned even when reading an attribute
                // throws.
                typedArray.recycle();
            }
        }

        animationListener = new TippingViewAnimationListener(this);

        // Must run before any findViewById call, which would otherwise return null.
        LinearLayout.inflate(getContext(), R.layout.tipping_layout, this);

        tippingScroller = findViewById(R.id.tippingScroller);
        tippingScroller.setTippingSelectionListener(this);
        tippingScroller.setCustomTipAnimationListener(this);
        tippingScroller.setTippingSpaceDefaultSize(itemMargin);
        // Without attributes optionSize is still zero, so the dimension resource is used in its
        // place.
        tippingScroller.setMaxTippingOptionSize(optionSize > 0 ?
                optionSize : getResources().getDimensionPixelSize(R.dimen.tipping_option_size));

        unitContainer = findViewById(R.id.llTippingUnit);
        toggleLayout = findViewById(R.id.rlTippingToggle);
        expandIcon = findViewById(R.id.ivTippingExpandIcon);
        optionsContainer = findViewById(R.id.rlTippingOptionsContainer);
        driverPhoto = findViewById(R.id.ivTippingDriverPhoto);
        driverNameView = findViewById(R.id.tvTippingDriverName);
        infoView = findViewById(R.id.tvTippingInfo);
        upperSeparator = findViewById(R.id.tippingUpperSeparator);
        upperShadow = findViewById(R.id.tippingUpperShadow);
        headerContainer = findViewById(R.id.rlTippingHeaderContainer);

        if (!subHeaderEnabled) {
            infoView.setVisibility(GONE);
        }

        String language  = Locale.getDefault().getLanguage();

        // Dutch header text gets two lines, all other languages one.
        if (!TextUtils.isEmpty(language) && (language.toLowerCase().contains("nl"))) {
            driverNameView.setMaxLines(2);
        } else {
            driverNameView.setMaxLines(1);
        }

        optionsContainer.setVisibility(expanded ? View.VISIBLE : View.GONE);
        // A 45 degree turn marks the expanded state; the click handler animates between 0 and 45.
        expandIcon.setRotation(expanded ? 45.0F : 0.0F);
        final RelativeLayout.LayoutParams driverPhotoLayoutParams = new RelativeLayout.LayoutParams(driverImageSize, driverImageSize);
        int marginOffset = getResources().getDimensionPixelSize(R.dimen.tipping_outer_padding);
        driverPhotoLayoutParams.setMargins(marginOffset, 0, 0, 0);
        driverPhotoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        driverPhotoLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        driverPhoto.setLayoutParams(driverPhotoLayoutParams);
        driverPhoto.setVisibility(driverPhotoVisible ? View.VISIBLE : View.GONE);

        if (driverPhotoVisible) {
            driverPhoto.setImageDrawable(getDefaultDriverPhoto());
        }

        setUpperShadowVisibility(upperShadowVisible);
        setUpperSeparatorVisibility(upperSeparatorVisible);
        expandIcon.setVisibility(expandable ? View.VISIBLE : View.GONE);

        if (expandable) {
            // Only expandable views get a click handler, so a non-expandable toggle ignores taps.
            toggleLayout.setOnClickListener(view -> {
                logger.debug2("Tipping. expand/collapse clicked");

                KeyboardUtils.hideKeyboard(getContext());
                // The toggle stays unclickable until the animation listener re-enables it, so taps
                // during the animation are ignored.
                setTippingLayoutInteractive(false);

                // The current visibility, not the expanded flag, decides the direction of the
                // toggle.
                if (optionsContainer.getVisibility() == View.VISIBLE) {
                    animateRotation(expandIcon, 45.0F, 0.0F);
                    collapseView(optionsContainer);
                } else {
                    animateRotation(expandIcon, 0.0F, 45.0F);
                    expandView(optionsContainer);
                }
            });
        }

        if (ellipsizeEnabled) {
            // Both settings give the same start size; ellipsizing only changes the minimum size
            // and the truncation.
            driverNameView.setTextSize(getResources().getDimensionPixelSize(R.dimen.smaller_text_size));
            driverNameView.setMinTextSize(getResources().getDimensionPixelSize(R.dimen.smaller_text_size));
            driverNameView.setEllipsize(TextUtils.TruncateAt.END);
        } else {
            driverNameView.setTextSize(getResources().getDimensionPixelSize(R.dimen.smaller_text_size));
            driverNameView.setMinTextSize(getResources().getDimensionPixelSize(R.dimen.extra_small_text_size));
        }
    }

    //</editor-fold>
    //<editor-fold desc="Tipping View Public methods">

    @Override
    public void onClose() {
        // View state 0 means shown and 1 means hidden by the scroller; onOpen reverses this
        // change.
        if (!TextUtils.isEmpty(infoView.getText()) && infoView.getViewState() == 0) {
            infoView.setViewState(1);
            infoView.setVisibility(View.GONE);
        }
    }

    final void setTippingLayoutInteractive(boolean isEnabled) {
        if (toggleLayout != null) {
            toggleLayout.setClickable(isEnabled);
        }
    }

    private void animateRotation(@NonNull final View view,
                                 final float fromAngle,
                                 final float toAngle) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "rotation", fromAngle, toAngle);
        objectAnimator.setDuration(200L);

        objectAnimator.start();
    }

    /**
     * Expands the given view with an animation.
     */
    public void expandView(@NonNull final View view) {
        // Measures the natural height first, before the height is forced to 1 below.
        view.measure(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        final int expandedHeight = view.getMeasuredHeight();
        // The panel event is posted before the animation starts, not at its end.
        ViaRiderApplication.getInstance().getEventBus().post(PanelState.EXPAND);

        // Start from a minimal height so the animation grows the view.
        view.getLayoutParams().height = 1;

        view.setVisibility(View.VISIBLE);
        final Animation anim = new ExpandAnimation(this, view, expandedHeight);

        anim.setDuration(200L);
        anim.setAnimationListener(animationListener);

        view.startAnimation(anim);
    }

    public void reset() {
        tippingScroller.clearOptions();
    }

    /**
     * Collapses the tipping view without animation.
     */
    public void collapseImmediately() {
        if (!expanded) {
            optionsContainer.setVisibility(View.GONE);
            expandIcon.setRotation(0.0F);
        }
    }

    /**
     * Collapses the tipping view.
     */
    public void collapse() {
        setTippingLayoutInteractive(false);
        animateRotation(expandIcon, 45.0F, 0.0F);
        collapseView(optionsContainer);
    }

    /**
     * Collapses the given view with an animation.
     *
     * @param view The view to collapse.
     */
    public void collapseView(@NonNull final View view) {
        // Starts from the last measured height, so a view never measured collapses from zero.
        final int initialHeight = view.getMeasuredHeight();
        ViaRiderApplication.getInstance().getEventBus().post(PanelState.COLLAPSE);
        final Animation anim = new CollapseAnimation(this, view, initialHeight);

        anim.setDuration(200L);
        anim.setAnimationListener(animationListener);
        view.startAnimation(anim);
    }

    /**
     * @return True if the custom tip is activated, false - otherwise.
     */
    public boolean isCustomTipActive() {
        return tippingScroller.isCustomTipShown();
    }

    @Nullable
    public Integer getCustomTipCents() {
        return tippingScroller.getCustomTipCents();
    }

    /**
     * @return The position of the currently selected {@link TippingOption}.
     */
    public int getSelectedItemPosition() {
        return tippingScroller.getSelectedPosition();
    }

    public String getSelectedTippingText() {
        return tippingScroller.getSelectedTippingText();
    }

    /**
     * @return The formatted tip amount selected in the {@link TippingView}, or null if there is none.
     */
    public String getTipAmount() {
        TippingOptionItemView tippingOptionItemView = tippingScroller.getCustomTipView();

        // A selected custom tip wins over the preset selection; a preset without a flat amount
        // yields null.
        if (tippingOptionItemView != null && tippingOptionItemView.isOptionSelected()) {
            return CurrencyUtil.formatPrice(getCustomTipCents());
        } else if (tippingScroller.getSelectedTip() == null || tippingScroller.getSelectedTip().getFlatTipAmountCents() == null) {
            return null;
        }

        return CurrencyUtil.formatPrice(tippingScroller.getSelectedTip().getFlatTipAmountCents());
    }

    /**
     * @return The currently offered tipping options header height.
     */
    public int getTippingHeaderHeight() {
        // Measured with unspecified specs, so the result is the header's natural height and not
        // its laid-out height.
        headerContainer.measure(0, 0);

        // Outer padding is counted on both sides: for example a 40 px header with 8 px padding
        // gives 56.
        return headerContainer.getMeasuredHeight() + getContext().getResources().getDimensionPixelSize(R.dimen.tipping_outer_padding) * 2;
    }

    /**
     * @return True if the tipping options are currently visible - false otherwise.
     */
    public boolean isOptionsVisible() {
        return optionsContainer.getVisibility() == View.VISIBLE;
    }

    /**
     * Loads the provided image to the driver image holder.
     *
     * @param photoUrl The url of the driver image to be loaded.
     */
    public void loadDriverPhoto(@NonNull String photoUrl) {
        Activity activity = DialogUtils.getActivity(this.getContext());

        if (driverPhotoVisible) {
            // Skips the load when no activity is found or it is finishing, leaving the current
            // image in place.
            if (activity != null && !activity.isFinishing()) {
                DrawableRequestBuilder requestBuilder = Glide
                        .with(ViaRiderApplication.getInstance())
                        .load(photoUrl);

                requestBuilder.diskCacheStrategy(DiskCacheStrategy.RESULT);
                requestBuilder.placeholder(R.drawable.default_driver_icon);
                requestBuilder.centerCrop();
                requestBuilder.dontAnimate();
                requestBuilder.error(R.drawable.default_driver_icon);
                requestBuilder.into(driverPhoto);
            }
        } else {
            logger.debug2("Driver photo visibility set to invisible");
        }
    }

    /**
     * Forwards the selected tipping option to the tipping listener.
     */
    @Override
    public void onLoaded(@Nullable Integer value, @Nullable Integer dollarValue, @Nullable TippingOption data) {
        logger.debug2("Tipping. option selected = " + data + " position = " + value);

        if (tippingListener != null) {
            tippingListener.onLoaded(value, dollarValue, data);
        }
    }

    @Override
    public void onLoadingChanged(boolean isExpanded) {
        logger.debug2("Tipping. view expanded = " + isExpanded);

        // Collapsing also closes any open custom tip entry.
        if (!isExpanded) {
            tippingScroller.closeCustomTip();
        }

        if (tippingListener != null) {
            tippingListener.onLoadingChanged(isExpanded);
        }
    }

    @Override
    public void onOpen() {
        // Shows the info line again only when onClose hid it and it has text.
        if (!TextUtils.isEmpty(infoView.getText()) && infoView.getViewState() == 1) {
            infoView.setViewState(0);
            infoView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Selects the tipping option at the given position.
     *
     * @param position The provided tipping option position.
     * @param viaAnimate Passed on to the tipping scroller.
     */
    public void selectOption(int position, boolean viaAnimate) {
        tippingScroller.selectPosition(position, viaAnimate);
    }

    /**
     * Sets the driver's first name to be used in the tipping view.
     *
     * @param driverName The driver name String.
     */
    public void setHeaderText(String driverName) {
        driverNameView.setText(driverName);
    }

    public void setSubHeaderText(String tippingText) {
        // The text is cleared when hidden, so onOpen and onClose treat the line as empty and leave
        // it alone.
        if (TextUtils.isEmpty(tippingText) || !subHeaderEnabled) {
            infoView.setVisibility(GONE);
            infoView.setText("");
        } else {
            infoView.setText(tippingText);
            infoView.setVisibility(VISIBLE);
        }
    }

    /**
     * Sets the color of the header text.
     *
     * @param textColorId The color resource ID.
     */
    public void setHeaderTextColor(@ColorRes int textColorId) {
        if (driverNameView != null) {
            driverNameView.setTextColor(ContextCompat.getColor(getContext(), textColorId));
        }
    }

    /**
     * Changes the icon offering the capability to expand/collapse tipping options.
     *
     * @param expandIconId The ID of the provided drawable.
     */
    public void setExpandIcon(@DrawableRes int expandIconId) {
        if (expandIcon != null) {
            expandIcon.setImageResource(expandIconId);
        }
    }

    public void setCustomTipCallback(NullableCallback<Boolean> callback) {
        tippingScroller.submitCustomTipCallback(callback);
    }

    public void setParentActivity(Activity activity) {
        tippingScroller.setParentActivity(activity);
    }

    public void setProgressBarEnabled(boolean isEnabled) {
        tippingScroller.setProgressBarEnabled(isEnabled);
    }

    public void setRideSupplier(@NonNull RideSupplier supplier) {
        tippingScroller.setRideSupplier(supplier);
    }

    public void clear() {
        tippingScroller.clearSelection();
    }

    /** An option that is not enabled takes no taps and is drawn at half opacity. */
    public void setTippingOptionEnabled(int index, boolean enabled) {
        View option = tippingScroller.optionsContainer.getChildAt(index);
        if (option != null) {
            option.setEnabled(enabled);
            option.setAlpha(enabled ? AppDefaults.MAX_FRACTION : AppDefaults.HALF_FRACTION);
        }
    }

    /** While paused the options and the toggle take no taps. */
    public void pauseTipping() {
        setTippingLayoutInteractive(false);
        tippingScroller.setEnabled(false);
    }

    public void resumeTipping() {
        setTippingLayoutInteractive(true);
        tippingScroller.setEnabled(true);
    }

    public void startTipping() {
        setVisibility(VISIBLE);
        resumeTipping();
    }

    /** Drops the choice and hides the view. */
    public void stopTipping() {
        clear();
        setVisibility(GONE);
    }

    /** Ready once tipping options are shown. */
    public boolean isReady() {
        return tippingScroller.getItemsCount() > 0;
    }

    public void setSelectedItemPosition(int position) {
        tippingScroller.setSelectedPosition(position);
    }

    public void setTippingCurrency(String currency) {
        tippingScroller.setTippingCurrency(currency);
    }

    /**
     * Sets the tipping listener for general tipping view events dispatching.
     *
     * @param dataLoadListener The callback to dispatch general tipping events.
     */
    public void setTippingListener(DataListener dataLoadListener) {
        tippingListener = dataLoadListener;
    }

    public void setTippingOptions(List<TippingOption> data) {
        tippingScroller.setTippingOptions(data);
    }

    public void showError(@NonNull APIError error) {
        tippingScroller.onTipError(error);
    }

    public void setTippingOptionsAlpha(@FloatRange(from = 0.0, to = 1.0) float alpha) {
        // Dynamic option sizing is on only at the two ends of the range, not during the
        // transition.
        tippingScroller.setAllowDynamicOptionsSize(alpha == AppDefaults.MAX_FRACTION || alpha == AppDefaults.MIN_FRACTION);
        // The options grow and the toggle shrinks together: at alpha 0.25 with heights 200 and 80
        // they become 50 and 60.
        optionsContainer.getLayoutParams().height = Math.round(optionsHeight * alpha);
        optionsContainer.setAlpha(alpha);
        toggleLayout.getLayoutParams().height = Math.round(toggleHeight * (AppDefaults.MAX_FRACTION - alpha));
        toggleLayout.setAlpha(AppDefaults.MAX_FRACTION - alpha);
        // Changes to layout params take effect only after this layout pass.
        unitContainer.requestLayout();
    }

    public void setCustomTipCents(@NonNull Integer cents) {
        tippingScroller.onTipAmountReceived(cents);
    }

    public void setUpperSeparatorVisibility(boolean isVisible) {
        upperSeparatorVisible = isVisible;
        upperSeparator.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void setUpperShadowVisibility(boolean isVisible) {
        upperShadowVisible = isVisible;
        upperShadow.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void setDriverImageVisibility(int driverImageVisibility) {
        // This also sets the separator flag, but the separator view itself does not change.
        upperSeparatorVisible = driverImageVisibility == View.VISIBLE;
        driverPhotoVisible = driverImageVisibility == View.VISIBLE;

        driverPhoto.setVisibility(driverImageVisibility);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        // Heights are measured only on becoming visible, so setTippingOptionsAlpha uses the latest
        // visible measure.
        if (visibility == VISIBLE) {
            optionsHeight = measureHeight(tippingScroller);
            toggleHeight = measureHeight(toggleLayout);
        }
    }

    private int measureHeight(View view) {
        view.measure(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        // Adds the outer padding once, for example 120 px measured plus 8 px gives 128.
        return view.getMeasuredHeight() + getResources()
                .getDimensionPixelSize(R.dimen.tipping_outer_padding);
    }

    //</editor-fold>
    //<editor-fold desc="Tipping View Private methods.">

    private Drawable getDefaultDriverPhoto() {
        // Falls back to the built-in icon when no default drawable was set by attribute.
        return driverPhotoDefault != null ? driverPhotoDefault : getResources().getDrawable(R.drawable.default_driver_icon);
    }

    void setViewHeight(View view, int height) {
        view.getLayoutParams().height = height;
        view.requestLayout();
    }

    //</editor-fold>

}
