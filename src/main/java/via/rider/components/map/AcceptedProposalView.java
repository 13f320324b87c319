/*
 * Runs the panel shown on the map once a ride proposal is accepted. It holds a top view, a bottom
 * sheet with van and driver details, cancel and board buttons, a QR scan popup, and a flipper that
 * swaps ride info for a driver-state animation. initViews looks up the views and then calls
 * setupBottomSheet, and most public methods use those fields, so they need initViews to have run
 * first. Every van setter writes to both the default scene holder and the popup scene holder, so
 * the two scenes show the same data. Sheet state changes go through setBottomSheetState so the
 * arrow drawable stays in step with the sheet.
 */
package via.rider.components.map;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;
import androidx.transition.TransitionSet;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.Glide;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieValueCallback;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import tours.tpmr.R;

import via.rider.AppDefaults;
import via.rider.ViaRiderApplication;
import via.rider.address.view.BottomSheetCallback;
import via.rider.components.CallDriverView;
import via.rider.components.CustomButton;
import via.rider.components.DriverInfoView;
import via.rider.components.QrScanView;
import via.rider.components.RoundedOutlineProvider;
import via.rider.components.UserLockBottomSheetBehavior;
import via.rider.components.vaninfo.VanInfoSceneHolder;
import via.rider.config2.AppConfig;
import via.rider.frontend.entity.ride.RideSupplier;
import via.rider.util.ViaLogger;

public class AcceptedProposalView extends BaseMapLayout {

    static final ViaLogger logger = ViaLogger.create(AcceptedProposalView.class);

    private AcceptedProposalTopView topView;
    /**
     * Default scene holder, entered in initViews; enableVanCle reads its clean-vehicle text to
     * decide whether both holders show that line.
     */
    VanInfoSceneHolder.VanInfoDefaultScene primaryVanHolder;
    /**
     * Popup scene holder; showScanPopup transitions into its scene, and the van setters mirror
     * every value into it as well.
     */
    private VanInfoSceneHolder.VanInfoPopupScene secondaryVanHolder;
    private DriverInfoView verticalDriverInfo;
    private DriverInfoView horizontalDriverInfo;
    /**
     * Whichever of the vertical or horizontal driver info updateDriverInfoLayout last picked,
     * starting as the vertical one. Name, image, call button and margins are applied only to this
     * view, so after a layout switch those setters must run again to reach the new view.
     */
    private DriverInfoView activeDriverInfo;
    private CustomButton cancelRideButton;
    private CustomButton boardRideButton;
    private ViewFlipper vanInfoFlipper;
    private View rideInfoContainer;
    private View driverStateContainer;
    private TextView driverStateTitle;
    private TextView driverStateSubtitle;
    private ImageView reassigningPinImage;
    private FrameLayout scanLayout;
    private View horizontalDividerView;
    private LottieAnimationView reassigningAnimationView;
    private View boardingPassView;
    private View dividerView;
    private FrameLayout driverSceneLayout;
    /**
     * Assigned in setupBottomSheet and null before initViews, so every method that reads the sheet
     * state depends on initViews having run.
     */
    UserLockBottomSheetBehavior bottomSheet;
    View bottomSheetStateButton;
    private LinearLayout bottomSheetView;
    private AppCompatImageView bottomSheetArrowImage;
    private BottomSheetCallback bottomSheetStateListener;
    QrScanView qrScanView;
    /**
     * Set and cleared only by setCallDriverState, apart from the sheet's own lock; it records that
     * the idle no-show transition has already run, so a repeated idle call does not start it
     * again.
     */
    private boolean bottomSheetLocked = false;
    /**
     * Applied once, in the call that setupBottomSheet posts; a value set through
     * setInitialBottomSheetState counts only if it arrives before that posted call runs.
     */
    private int initialBottomSheetState = BottomSheetBehavior.STATE_EXPANDED;
    BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new ProposalBottomSheetCallback(this);
    /**
     * Null until setRideSupplier is called. It picks the taxi or van default icon and the call
     * button's accessibility text, and null falls back to the van icon.
     */
    private RideSupplier rideSupplier;

    @SuppressWarnings("unused")
    public AcceptedProposalView(Context context) {
        super(context);
    }

    @SuppressWarnings("unused")
    public AcceptedProposalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unused")
    public AcceptedProposalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressWarnings("unused")
    public AcceptedProposalView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private int getBottomSheetState() {
        return bottomSheet.getState();
    }

    /**
     * Slides the scan view down by its own height while fading it to fully transparent over 300
     * ms; ProposalHideAnimatorListener handles what happens when the animation ends.
     */
    private void hideScanPopup() {
        qrScanView.animate()
                .translationY(qrScanView.getHeight())
                .alpha(0.f)
                .setDuration(300L)
                .setListener(new ProposalHideAnimatorListener(this));
    }

    /**
     * Forwards a sheet state to the external listener if one is set, and otherwise does nothing.
     */
    void notifyBottomSheetState(int state) {
        if (bottomSheetStateListener != null)
            bottomSheetStateListener.onStateChanged(bottomSheetView, state);
    }

    private void setupBottomSheet() {
        // The cast only works if the layout gives the sheet a UserLockBottomSheetBehavior; a plain
        // BottomSheetBehavior would throw ClassCastException here.
        bottomSheet = ((UserLockBottomSheetBehavior) BottomSheetBehavior.from(bottomSheetView));
        updatePeekHeight();
        bottomSheet.setBottomSheetCallback(new AcceptedProposalSheetCallback(this));
        // Posted so the initial state is applied after the sheet has been laid out. The false
        // argument leaves the sheet unlocked.
        bottomSheetView.post(() -> lockBottomSheetAt(initialBottomSheetState, false));
        bottomSheetStateButton.setOnClickListener(v -> {
            // A tap only toggles between collapsed and expanded. While the sheet is locked,
            // dragging or settling, a tap does nothing.
            if (!bottomSheet.isLocked()) {
                if (getBottomSheetState() == BottomSheetBehavior.STATE_COLLAPSED)
                    setBottomSheetState(BottomSheetBehavior.STATE_EXPANDED);
                else if (getBottomSheetState() == BottomSheetBehavior.STATE_EXPANDED)
                    setBottomSheetState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });
    }

    /**
     * The divider is visible when either the boarding pass or the scan layout is visible, and GONE
     * when neither is.
     */
    private void updateDividerVisibility() {
        boolean isBoardingVisible = boardingPassView.getVisibility() == View.VISIBLE;
        boolean isScanLayoutVisible = scanLayout.getVisibility() == View.VISIBLE;
        boolean isVisible = isBoardingVisible || isScanLayoutVisible;
        dividerView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    private void showScanPopup() {
        TransitionSet transition = new AutoTransition();
        transition.addListener(new ScanPopupTransitionListener(this));
        // Auto-transitions the scene root into the popup scene; ScanPopupTransitionListener reacts
        // when the transition finishes.
        TransitionManager.go(secondaryVanHolder.getScene(), transition);
    }

    private void updatePeekHeight() {
        // Peek height is the collapsed part of the sheet: the driver scene plus the arrow button,
        // each measured by measureViewHeight. For example, a 200 px scene and a 40 px button give
        // a peek of 240 px.
        bottomSheet.setPeekHeight(measureViewHeight(driverSceneLayout) + measureViewHeight(bottomSheetStateButton));
    }

    /**
     * Sets the arrow's drawable state. Negative attributes clear the other two states, so exactly
     * one of collapsed, dragging or expanded is set. Settling, hidden and any other state leave
     * the arrow unchanged.
     */
    final void setBottomSheetArrowState(int state) {
        switch (state) {
            case BottomSheetBehavior.STATE_EXPANDED:
                bottomSheetArrowImage.setImageState(new int[]{-R.attr.state_collapsed,
                        -R.attr.state_dragging, R.attr.state_expanded}, true);
                break;
            case BottomSheetBehavior.STATE_DRAGGING:
                bottomSheetArrowImage.setImageState(new int[]{-R.attr.state_collapsed,
                        R.attr.state_dragging, -R.attr.state_expanded}, true);
                break;
            case BottomSheetBehavior.STATE_COLLAPSED:
                bottomSheetArrowImage.setImageState(new int[]{R.attr.state_collapsed,
                        -R.attr.state_dragging, -R.attr.state_expanded}, true);
                break;
        }
    }

    /**
     * Puts the top view into no-show and hides the call button while keeping its space. It then
     * returns the driver image to zero translation and zero end margin, the same end point the
     * animated path reaches when showHeader is false.
     */
    final void setNoShowState(boolean animated) {
        topView.setNoShowState(animated);
        setCallDriverBtnVisibility(INVISIBLE);
        activeDriverInfo.getDriverImageView().setTranslationX(0);
        clearDriverImageMargin(activeDriverInfo.getDriverImageView());
    }

    public boolean isCallDriverVisible() {
        // True if either the active driver info's call button or the top view's call button is
        // visible.
        return activeDriverInfo.getCallDriverView().getVisibility() == VISIBLE || topView.isCallDriverVisible();
    }

    @SuppressWarnings("unused")
    public void setScanLayoutVisible(boolean isVisible) {
        // Hiding uses INVISIBLE, so the layout keeps its space, yet isScanLayoutShown and
        // updateDividerVisibility both treat it as not shown.
        scanLayout.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        updateDividerVisibility();
    }

    public CustomButton getBoardRideButton() {
        return boardRideButton;
    }

    /**
     * The collapsed height is always the driver scene plus the arrow button. When the sheet is
     * expanded it adds the cancel-button container, plus the horizontal driver info and its
     * padding if that view is visible and the flipper shows ride info. Example: scene 200, arrow
     * 40, container 120, horizontal info 80, padding 16 gives 456 expanded and 240 collapsed.
     */
    public int getBottomViewHeight() {
        int height = 0;

        // add height of horizontal driver info if it's visible
        if (horizontalDriverInfo.getVisibility() == View.VISIBLE && !isDriverStateShown()) {
            height += measureViewHeight(horizontalDriverInfo);
            height += getResources().getDimensionPixelSize(R.dimen.proposal_driver_info_padding);
        }

        // add height of bottomSheet
        return measureViewHeight(driverSceneLayout) + measureViewHeight(bottomSheetStateButton)
                + (getBottomSheetState() == BottomSheetBehavior.STATE_EXPANDED ? measureViewHeight(findViewById(R.id.cancelRideBtnContainer)) + height : 0);
    }

    public CustomButton getCancelRideButton() {
        return cancelRideButton;
    }

    public int getTopViewHeight() {
        return measureViewHeight(topView);
    }

    /**
     * Switches only when the scene is a child of the flipper and not already displayed.
     * indexOfChild returns -1 for a view that is not a child, and that case is ignored.
     */
    private void showFlipperChild(View scene) {
        int currentPosition = vanInfoFlipper.getDisplayedChild();
        int childPosition = vanInfoFlipper.indexOfChild(scene);

        logger.debug2("ProposalFlipper: current = " + currentPosition + "; target = " + childPosition);
        if (childPosition != currentPosition && childPosition >= 0)
            vanInfoFlipper.setDisplayedChild(childPosition);
    }

    /**
     * Measures with an exact width of display width minus twice the side margin, and a height of
     * at most the display height, then returns the measured height. This gives a height even
     * before the view has been laid out. Example: a 1080 px display with a 16 px margin measures
     * at exactly 1048 px wide.
     */
    private int measureViewHeight(View view) {
        Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Measure the height
        view.requestLayout();
        view.invalidate();

        int marginsWidth = getResources().getDimensionPixelOffset(R.dimen.margin_left_ab_style) * 2;
        int expectedWidth = size.x - marginsWidth;
        int expectedHeight = size.y;
        view.measure(
                MeasureSpec.makeMeasureSpec(expectedWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(expectedHeight, MeasureSpec.AT_MOST));

        return view.getMeasuredHeight();
    }

    public boolean isDriverStateShown() {
        // Index 1 is driverStateContainer and index 0 is ride info, the order set by
        // resetVanFlipper.
        return vanInfoFlipper.getDisplayedChild() == 1;
    }

    public void disablePassengerChange() {
        topView.disablePassengerChange();
    }

    public void resetTopViewToDefault() {
        topView.resetToDefault();
    }

    /**
     * Rebuilds the flipper as ride info at index 0 and driver state at index 1, the order
     * isDriverStateShown relies on, and shows index 0 without an animation.
     */
    public void resetVanFlipper() {
        vanInfoFlipper.stopFlipping();
        vanInfoFlipper.removeAllViews();
        vanInfoFlipper.addView(rideInfoContainer);
        vanInfoFlipper.addView(driverStateContainer);
        vanInfoFlipper.setAnimateFirstView(false);
        vanInfoFlipper.setDisplayedChild(0);
    }

    public void resetDriverIcon() {
        activeDriverInfo.getDriverImageView().setImageResource(R.drawable.default_driver_icon);
    }

    public void resetVanIcons() {
        // Reset the van photos to the supplier's default icon
        primaryVanHolder.getPhotoView().setImageResource(getSupplierIconResource(rideSupplier));
        secondaryVanHolder.getPhotoView().setImageResource(getSupplierIconResource(rideSupplier));
    }

    public void setBoardButtonTextOrHide(String text) {
        // Null or empty text hides the board button and the divider. Otherwise it sets the text,
        // shows both, and recolors the cancel button's text.
        if (TextUtils.isEmpty(text)) {
            boardRideButton.setVisibility(GONE);
            // This is the same view as dividerView, so a later updateDividerVisibility call can
            // show it again.
            findViewById(R.id.divider).setVisibility(GONE);
        } else {
            boardRideButton.setText(text);
            boardRideButton.setVisibility(VISIBLE);
            cancelRideButton.setTextColor(ResourcesCompat.getColor(getResources(), R.color.proposal_distance_color, null));
            findViewById(R.id.divider).setVisibility(VISIBLE);
        }
    }

    public void setBoardingPassClickListener(@Nullable View.OnClickListener listener) {
        boardingPassView.setOnClickListener(listener);
    }

    /**
     * State changes are routed through here so the arrow drawable matches the requested state
     * right away, before the sheet has settled.
     */
    public void setBottomSheetState(int state) {
        logger.debug2("WFR_BottomSheet: set bottom sheet state = " + state);
        bottomSheet.setState(state);
        setBottomSheetArrowState(state);
    }

    public void setBottomSheetStateCallback(@Nullable BottomSheetCallback callback) {
        bottomSheetStateListener = callback;
    }

    public void setCallDriverBtnVisibility(int visibility) {
        // Shared-taxi rides get the "ask to call" accessibility text; every other supplier,
        // including null, gets the plain call text.
        activeDriverInfo.getCallDriverView().setContentDescription(getContext().getString(
                rideSupplier == RideSupplier.SHARED_TAXI
                        ? R.string.talkback_wait_for_ride_ask_to_call
                        : R.string.talkback_wait_for_ride_call));
        // Alpha is reset to full because animateDriverSceneTransition fades this button down to
        // the minimum fraction.
        activeDriverInfo.getCallDriverView().setAlpha(AppDefaults.MAX_FRACTION);
        activeDriverInfo.getCallDriverView().setVisibility(visibility);
    }

    public void setCallDriverClickListener(@Nullable View.OnClickListener listener) {
        // The listener reaches only the active driver info's button and the top view's button; the
        // other driver info view keeps whatever it had before.
        activeDriverInfo.getCallDriverView().setOnClickListener(listener);
        topView.setCallDriverClickListener(listener);
    }

    public void setCanUpdatePassengersIcon(boolean canUpdate) {
        topView.setCanUpdatePassengersIcon(canUpdate);
    }

    public void setCancelButtonText(String text) {
        // Null or empty text keeps the current label.
        if (!TextUtils.isEmpty(text))
            cancelRideButton.setText(text);
    }

    public void setDriverName(String driverName) {
        // An empty name hides the name view but leaves the image's previous content description in
        // place.
        if (!TextUtils.isEmpty(driverName)) {
            activeDriverInfo.getDriverNameTextView().setVisibility(VISIBLE);
            activeDriverInfo.getDriverNameTextView().setText(driverName);
            activeDriverInfo.getDriverImageView().setContentDescription(
                    String.format(getResources().getString(R.string.talkback_wait_for_ride_driver_name), driverName));
        } else {
            activeDriverInfo.getDriverNameTextView().setVisibility(GONE);
        }
    }

    public void setInitialBottomSheetState(int initialBottomSheetState) {
        logger.debug2("WFR_BottomSheet: setInitialBottomSheetState; state = " + initialBottomSheetState);
        this.initialBottomSheetState = initialBottomSheetState;
    }

    public void setPickupAddress(@NonNull String address) {
        topView.setPickupAddress(address);
    }

    public void setRideSupplier(@NonNull RideSupplier supplier) {
        rideSupplier = supplier;
    }

    public void setScanClickListener(@Nullable View.OnClickListener listener) {
        scanLayout.setOnClickListener(listener);
    }

    public void setScanCloseClickListener(View.OnClickListener onCloseClickListener) {
        qrScanView.setOnCloseClickListener(onCloseClickListener);
    }

    public void setScanResult(final boolean success) {
        qrScanView.setScanResult(success);
    }

    public void setScanResultListener(QrScanView.ScanResultListener listener) {
        qrScanView.setQrScanResultListener(listener);
    }

    public void setScanTryAgainClickListener(View.OnClickListener onScanAgainClickListener) {
        qrScanView.setOnTryAgainClickListener(onScanAgainClickListener);
    }

    public void setScanViewTitle(String title) {
        qrScanView.setTitle(title);
    }

    public void setShowScanPopup(boolean isScanEnabled) {
        // True shows the popup scene through a transition, and false slides the scan view out.
        if (isScanEnabled) showScanPopup();
        else hideScanPopup();
    }

    public void setTitle(String title) {
        topView.setTitle(title);
    }

    public void setVanIconContentDescription(String description) {
        primaryVanHolder.getPhotoView().setContentDescription(description);
        secondaryVanHolder.getPhotoView().setContentDescription(description);
    }

    public void setVanIdentifier(@Nullable String vanIdentifier) {
        primaryVanHolder.getIdentifierText().setText(vanIdentifier);
        secondaryVanHolder.getIdentifierText().setText(vanIdentifier);
    }

    public void setVanIdentifierVisibility(int visibility) {
        primaryVanHolder.getIdentifierText().setVisibility(visibility);
        secondaryVanHolder.getIdentifierText().setVisibility(visibility);
    }

    public void setViaCleText(@Nullable String text) {
        primaryVanHolder.getCleText().setText(text);
        secondaryVanHolder.getCleText().setText(text);
    }

    /** Shows the clean-vehicle line when it has a text. */
    public void enableVanCle() {
        setViaCleVisibility(TextUtils.isEmpty(primaryVanHolder.getCleText().getText()) ? View.GONE : View.VISIBLE);
    }

    public void setViaCleVisibility(int visibility) {
        primaryVanHolder.getCleText().setVisibility(visibility);
        secondaryVanHolder.getCleText().setVisibility(visibility);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.accepted_proposal_layout;
    }

    @Override
    protected void initViews() {
        super.initViews();
        driverSceneLayout = findViewById(R.id.flDriverSceneLayout);
        primaryVanHolder = new VanInfoSceneHolder.VanInfoDefaultScene(driverSceneLayout);
        secondaryVanHolder = new VanInfoSceneHolder.VanInfoPopupScene(driverSceneLayout);
        // Entering the default scene puts the primary holder's views on screen from the start; the
        // popup scene is entered only by showScanPopup.
        primaryVanHolder.getScene().enter();

        topView = findViewById(R.id.topView);
        bottomSheetView = findViewById(R.id.llAcceptedProposalBottomSheet);
        bottomSheetStateButton = findViewById(R.id.flBottomSheetStateButton);
        bottomSheetArrowImage = findViewById(R.id.ivBottomSheetStateArrow);
        verticalDriverInfo = findViewById(R.id.verticalDriverInfo);
        horizontalDriverInfo = findViewById(R.id.horizontalDriverInfo);
        cancelRideButton = findViewById(R.id.btnCancelRide);
        boardRideButton = findViewById(R.id.btnBoardRide);
        vanInfoFlipper = findViewById(R.id.vfVanInfo);
        rideInfoContainer = findViewById(R.id.clRideInfoContainer);
        driverStateContainer = findViewById(R.id.rlDriverStateContainer);
        driverStateTitle = findViewById(R.id.tvDriverStateTitle);
        driverStateSubtitle = findViewById(R.id.tvDriverStateSubTitle);
        reassigningPinImage = findViewById(R.id.ivReassigningAnimationPin);
        scanLayout = findViewById(R.id.flScanLayout);
        horizontalDividerView = findViewById(R.id.horizontalDivider);
        reassigningAnimationView = findViewById(R.id.reassigningAnimationView);
        boardingPassView = findViewById(R.id.ivBoardingPass);
        dividerView = findViewById(R.id.divider);
        qrScanView = findViewById(R.id.qrScanView);
        // The vertical driver info is active until updateDriverInfoLayout picks otherwise.
        activeDriverInfo = verticalDriverInfo;

        // Clip the bottom sheet to its rounded top outline
        bottomSheetView.setOutlineProvider(
                new RoundedOutlineProvider(RoundedOutlineProvider.OutlineSide.TOP));
        bottomSheetView.setClipToOutline(true);
        // setLetterSpacing exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cancelRideButton.setLetterSpacing(0.04f);
            boardRideButton.setLetterSpacing(0.04f);
        }

        // Make sure the correct view is visible
        showFlipperChild(rideInfoContainer);
        // Must come after the lookups, because it uses bottomSheetView, the state button and
        // driverSceneLayout.
        setupBottomSheet();
    }

    /**
     * If the scan layout or the boarding pass is visible, the horizontal info becomes active and
     * is shown only when the flag is true, and the vertical info is hidden. Otherwise the vertical
     * info becomes active, shown only when the flag is true, and the horizontal info and its
     * divider are hidden. Example: scan shown and flag false leaves both info views GONE and the
     * divider INVISIBLE.
     */
    public void updateDriverInfoLayout(boolean isHorizontalLayout) {
        if (isScanLayoutShown() || boardingPassView.getVisibility() == View.VISIBLE) {
            verticalDriverInfo.setVisibility(View.GONE);
            horizontalDriverInfo.setVisibility(isHorizontalLayout ? View.VISIBLE : View.GONE);
            horizontalDividerView.setVisibility(isHorizontalLayout ? View.VISIBLE : View.INVISIBLE);

            activeDriverInfo = horizontalDriverInfo;
        } else {
            verticalDriverInfo.setVisibility(isHorizontalLayout ? View.VISIBLE : View.GONE);
            // Hide divider too
            horizontalDriverInfo.setVisibility(View.GONE);
            horizontalDividerView.setVisibility(View.GONE);

            activeDriverInfo = verticalDriverInfo;
        }
    }

    @SuppressWarnings("WeakerAccess")
    public boolean isScanLayoutShown() {
        return scanLayout.getVisibility() == VISIBLE;
    }

    @DrawableRes
    protected int getSupplierIconResource(@NonNull RideSupplier supplier) {
        // Taxi icon for shared taxis, van icon otherwise
        return supplier != null && supplier.equals(RideSupplier.SHARED_TAXI) ?
                R.drawable.default_taxi_icon :
                R.drawable.default_van_icon;
    }

    private void loadImageWithGlide(@Nullable String url, ImageView view, @DrawableRes int placeholder, RequestListener<String, GlideDrawable> listener) {
        // Loads only when the context is an Activity that is not finishing; otherwise no request
        // is made and the view keeps its current image. The request is built from the application
        // context, so it is not tied to the Activity's lifecycle.
        if (getContext() instanceof Activity && !((Activity) getContext()).isFinishing()) {
            DrawableRequestBuilder request = Glide.with(ViaRiderApplication.getInstance()).load(url);
            // Caches the transformed result on disk. The placeholder shows while loading and again
            // on error, and dontAnimate skips the fade-in.
            request.diskCacheStrategy(DiskCacheStrategy.RESULT);
            request.placeholder(placeholder);
            request.centerCrop();
            request.dontAnimate();
            request.listener(listener);
            request.error(placeholder);
            request.into(view);
        }
    }

    public void setBoardingPassVisible(boolean isVisible) {
        boardingPassView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        updateDividerVisibility();
    }

    public void setTopViewState(int passengerCount) {
        this.topView.setDefaultPassengerCount(passengerCount);
    }

    /**
     * Hides the arrow button while the sheet is locked, so its click handler cannot be reached.
     * This lock is separate from the bottomSheetLocked field.
     */
    public void setBottomSheetLocked(boolean lock) {
        logger.debug2("WFR_BottomSheet: lock current bottom sheet state; lock = " + lock);
        bottomSheet.setLocked(lock);
        bottomSheetStateButton.setVisibility(lock ? View.GONE : View.VISIBLE);
    }

    /**
     * Returns the panel to its default look: default driver and van icons, ride info on the
     * flipper, and the top view in its default state.
     */
    public void resetToRideInfo() {
        resetDriverIcon();
        resetVanIcons();
        hideDriverState();
        topView.transitionToState(AcceptedProposalTopView.ViewState.DEFAULT);
    }

    public void hideDriverState() {
        // Stop showing the van reassigning animation
        if (reassigningAnimationView.isAnimating()) {
            reassigningAnimationView.cancelAnimation();
        }
        // Flip back to the ride info view
        showFlipperChild(rideInfoContainer);
    }

    public void setScanProcessing(boolean isScanProcessing) {
        qrScanView.refreshState(isScanProcessing);
    }

    /**
     * The state is set first, so the sheet moves to it even when the call also locks the sheet.
     */
    public void lockBottomSheetAt(int bottomSheetState, boolean lock) {
        logger.debug2("WFR_BottomSheet: lock new bottom sheet; state = " + bottomSheetState + " lock = " + lock);
        setBottomSheetState(bottomSheetState);
        setBottomSheetLocked(lock);
    }

    /**
     * If the sheet is already at the target, the callback runs at once. Otherwise
     * SheetStateCallback, given the target and the callback, replaces the callback installed in
     * setupBottomSheet, and then the state change starts.
     */
    public void setBottomSheetStateWithCallback(int bottomSheetTargetState, @NonNull BottomSheetCallback callback) {
        if (bottomSheet.getState() != bottomSheetTargetState) {
            bottomSheet.setBottomSheetCallback(new SheetStateCallback(this, bottomSheetTargetState, callback));
            setBottomSheetState(bottomSheetTargetState);
        } else {
            callback.onStateChanged(bottomSheetView, bottomSheetTargetState);
        }
    }

    /**
     * The plate view shows the rider-facing id, while accessibility reads out the vehicle number.
     * Peek height is recomputed because new plate text can change the driver scene's height.
     */
    public void setVanNumberText(@NonNull String riderFacingVehicleId, @NonNull String viaVehicleNumber) {
        primaryVanHolder.getPlateNumberText().setText(riderFacingVehicleId, TextView.BufferType.SPANNABLE);
        secondaryVanHolder.getPlateNumberText().setText(riderFacingVehicleId, TextView.BufferType.SPANNABLE);

        primaryVanHolder.getPlateNumberText().setContentDescription(String.format(getResources().getString(R.string.talkback_wait_for_ride_via_number), viaVehicleNumber));
        secondaryVanHolder.getPlateNumberText().setContentDescription(String.format(getResources().getString(R.string.talkback_wait_for_ride_via_number), viaVehicleNumber));
        updatePeekHeight();
    }

    public void loadDriverImage(@NonNull String driverImageUrl, RequestListener<String, GlideDrawable> listener) {
        // The image goes only to the active driver info, and the default driver icon is the
        // placeholder.
        loadImageWithGlide(driverImageUrl, activeDriverInfo.getDriverImageView(), R.drawable.default_driver_icon, listener);
    }

    public void setTopViewInfo(int passengerCount, int maxPassengerCount, Boolean refetchProposals) {
        this.topView.updatePassengers(passengerCount, maxPassengerCount, this.rideSupplier, refetchProposals);
    }

    /**
     * Acts only while the top view is idle. On the first idle call it sets bottomSheetLocked and
     * goes to no-show, animated if this view is visible and direct otherwise; later idle calls
     * only animate the top view's no-show state. A non-idle call clears the flag, restores the
     * default top state, and shows or hides the call button and the driver image margin according
     * to showHeader.
     */
    public void setCallDriverState(boolean isIdle, boolean showHeader) {
        if (topView.isIdleState()) {
            if (isIdle && !bottomSheetLocked) {
                bottomSheetLocked = true;
                if (getVisibility() == View.VISIBLE)
                    animateDriverSceneTransition(showHeader, activeDriverInfo.getDriverImageView(), activeDriverInfo.getCallDriverView());
                else
                    setNoShowState(showHeader);
            } else if (!isIdle) {
                bottomSheetLocked = false;
                topView.showDefaultState();
                setCallDriverBtnVisibility(showHeader ? VISIBLE : INVISIBLE);
                if (showHeader)
                    resetDriverImageMargin(activeDriverInfo.getDriverImageView());
                else
                    clearDriverImageMargin(activeDriverInfo.getDriverImageView());
            } else {
                topView.animateNoShowState(showHeader);
            }
        }
    }

    /**
     * Runs the top view's visibility and color animators together for 300 ms. With showHeader it
     * then fades the call button out, slides the driver image by the margin, and moves the top
     * view's call button; without showHeader only the first set runs.
     */
    private void animateDriverSceneTransition(boolean showHeader, ImageView driverImage, CallDriverView callDriverView) {
        AnimatorSet visibilityAnimator = topView.getVisibilityAnimator(showHeader);
        // Starts from the image's current translation, and the listener is given this start value
        // so it can restore the image when the animation ends.
        float translationX = driverImage.getTranslationX();
        ObjectAnimator driverImageTranslationAnimator = ObjectAnimator.ofFloat(driverImage, "translationX",
                translationX, translationX + getResources().getDimensionPixelSize(R.dimen.accept_proposal_driver_image_margin));
        ValueAnimator callDriverTranslationAnimator = topView.getCallDriverTranslationAnimator();
        ValueAnimator switchViewAnimator = topView.getBackgroundColorAnimator();
        ValueAnimator ephemeralPriceAnimator = topView.getDescriptionColorAnimator();
        ValueAnimator viewDividerAnimator = topView.getDividerColorAnimator();

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(visibilityAnimator, switchViewAnimator, ephemeralPriceAnimator, viewDividerAnimator);
        animatorSet.setDuration(300);

        AnimatorSet buttonSet = new AnimatorSet();
        buttonSet.playTogether(ObjectAnimator.ofFloat(callDriverView, "alpha", AppDefaults.MAX_FRACTION, AppDefaults.MIN_FRACTION),
                driverImageTranslationAnimator, callDriverTranslationAnimator);
        // This delay comes on top of the sequential wait, so the button set starts 600 ms after
        // the first set begins.
        buttonSet.setStartDelay(300);
        buttonSet.setDuration(300);

        AnimatorSet optionalSequence = new AnimatorSet();
        if (showHeader)
            optionalSequence.playSequentially(animatorSet, buttonSet);
        else optionalSequence.play(animatorSet);

        optionalSequence.addListener(new ProposalImageResetAnimatorListener(this, driverImage, translationX, showHeader));
        optionalSequence.start();
    }

    public void loadVanImages(@NonNull String vanImageUrl, RequestListener<String, GlideDrawable> listener) {
        // Both scene holders load the same URL with the supplier's default icon as placeholder, so
        // the listener receives callbacks from two requests.
        loadImageWithGlide(vanImageUrl, primaryVanHolder.getPhotoView(), getSupplierIconResource(rideSupplier), listener);
        loadImageWithGlide(vanImageUrl, secondaryVanHolder.getPhotoView(), getSupplierIconResource(rideSupplier), listener);
    }

    private void clearDriverImageMargin(ImageView view) {
        // The cast needs the image to sit in a ConstraintLayout. Setting the params again is what
        // makes the changed margin take effect.
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) view.getLayoutParams();
        lp.setMarginEnd(0);
        view.setLayoutParams(lp);
    }

    @SuppressLint("RestrictedApi")
    public void showDriverState(String driverStateTitle, String driverStateSubTitle) {
        showFlipperChild(driverStateContainer);
        reassigningPinImage.setImageResource(AppConfig.PickupDropoffConfig.getReassigningIconRes());
        // Tints every layer under this Lottie key path with the primary color before the animation
        // starts.
        reassigningAnimationView.addValueCallback(new KeyPath("Clue Radar", "**"),
                LottieProperty.COLOR_FILTER,
                new LottieValueCallback<>(
                        new PorterDuffColorFilter(
                                ContextCompat.getColor(getContext(), R.color.colorPrimary),
                                PorterDuff.Mode.SRC_ATOP)));
        // Keeps playing until hideDriverState cancels it.
        reassigningAnimationView.playAnimation();
        this.driverStateTitle.setText(driverStateTitle);
        this.driverStateSubtitle.setText(driverStateSubTitle);
    }

    private void resetDriverImageMargin(ImageView view) {
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) view.getLayoutParams();
        // Restores the end margin that clearDriverImageMargin sets to zero.
        lp.setMarginEnd(getResources().getDimensionPixelSize(R.dimen.accept_proposal_driver_image_margin));
        view.setLayoutParams(lp);
    }

    public boolean hasTopViewState(AcceptedProposalTopView.ViewState viewState) {
        return topView.isInState(viewState);
    }
}
