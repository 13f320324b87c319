/*
 * Drives a bottom drawer over the map that moves between four states: a loading spinner, a list of
 * ride proposals, a scheduling picker and an error panel. The current state is held in viewType,
 * and stableViewType catches up only when the slide and fade transition finishes. updateView
 * animates the outgoing panel away, switches every panel's visibility, and recomputes the
 * scheduler button, the payment profile row and the confirm and schedule buttons from the new
 * state. The proposal adapter passed to initProposalsView sets the bottom sheet's peek height from
 * measured item heights and getMinItemsToShow. The pricing breakdown replaces the list and locks
 * the sheet until hidePricingBreakdown restores it. initViews has to run before the other methods
 * because it looks up every child view and caches the screen size they measure against.
 */
package via.rider.components.map;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.AutoTransition;
import androidx.transition.Fade;
import androidx.transition.Slide;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;
import androidx.transition.TransitionSet;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import tours.tpmr.R;
import via.rider.AppDefaults;
import via.rider.ViaRiderApplication;
import via.rider.adapters.ProposalAdapter;
import via.rider.components.CustomButton;
import via.rider.components.CustomTextView;
import via.rider.components.ProposalProfilePaymentView;
import via.rider.components.ProposalZoomButton;
import via.rider.components.RoundedOutlineProvider;
import via.rider.components.UserLockBottomSheetBehavior;
import via.rider.components.timepicker.ProposalPreschedulingView;
import via.rider.components.timepicker.TimeSlot;
import via.rider.config2.AppConfig;
import via.rider.eventbus.event.ProposalEvent;
import via.rider.eventbus.event.ProposalsRequestEvent;
import via.rider.eventbus.event.ZoomRequestEvent;
import via.rider.frontend.entity.ride.PricingBreakdown;
import via.rider.frontend.entity.ride.PricingRideDetails;
import via.rider.frontend.entity.ride.PricingRideType;
import via.rider.frontend.entity.ride.RideSupplier;
import via.rider.frontend.error.APIError;
import via.rider.frontend.error.ServiceInactiveError;
import via.rider.frontend.responses.PrescheduledTimeslotsResponse;
import via.rider.address.view.NullableCallback;
import via.rider.model.OriginType;
import via.rider.model.StatusHolder;
import via.rider.model.TripPointInfo;
import via.rider.repository.FeatureToggleRepository;
import via.rider.util.Optional;
import via.rider.util.PaymentProfileUtils;
import via.rider.util.SupplierUtils;
import via.rider.util.ViaLogger;

public class SuggestedProposalView extends BaseMapLayout implements ProposalPreschedulingView.FlipperListener {

    static final ViaLogger logger = ViaLogger.create(SuggestedProposalView.class);

    ProposalAdapter proposalsAdapter;

    FeatureToggleRepository featureToggles;

    private RelativeLayout animationContainer;
    private CustomTextView errorText;
    private View errorContainer;
    private ProposalProfilePaymentView paymentProfileView;

    private View preschedulingContainer;
    private View schedulerButtonProgress;
    private ImageView schedulerSpinner;
    private View openSchedulerButton;

    private ProposalPreschedulingView preschedulingView;
    private CustomButton scheduleButton;
    private View bottomView;

    private PricingBreakdownView pricingBreakdownView;
    private View confirmProposalButton;

    private View progressLayout;
    private View mapMarkerLoader;

    ImageView scrollIndicatorImage;

    private String scheduleButtonText;

    private View selectFirstProposalView;

    private View progressContainer;
    private CoordinatorLayout coordinatorLayout;
    RecyclerView proposalsRecyclerView;
    private View scrollIndicator;
    private View scrollIndicatorBackground;
    private ProposalZoomButton zoomButton;
    private View schedulingView;

    /**
     * Holds the last error passed to showProposalError. updateView reads it when entering ERROR to
     * decide whether the try-again button is enabled, and it is cleared on PROPOSALS and by
     * resetInitialState2.
     */
    private Optional<? super APIError> errorResult = Optional.empty();
    /**
     * Set only through setScheduledProposal. updateZoomButtonMargin passes its negation as
     * shouldExpand, so a scheduled proposal sizes the drawer from the scheduling view instead of
     * the list.
     */
    private boolean scheduledProposal = false;

    private RelativeLayout bottomSheet;
    UserLockBottomSheetBehavior bottomSheetBehavior;
    int initialSheetState = BottomSheetBehavior.STATE_COLLAPSED;

    private ProposalSpinnerView proposalSpinner;

    private CustomTextView scheduleDateText;
    private CustomTextView proposalTypeText;
    private CustomTextView etaTimeText;
    private CustomTextView priceText;
    private CustomTextView messageText;

    private LinearLayoutManager layoutManager;
    private AccessibilityManager accessibilityManager;
    /**
     * Subtracted from free screen space in getMinItemsToShow, so a larger value can drop the
     * visible item count from 4 to 3.
     */
    private int additionalPadding;
    /**
     * Cached height of one proposal row. Zero means not measured yet, and getItemHeight fills it
     * lazily.
     */
    private int itemHeight;
    /**
     * Kept so hideProgressLayout3 can stop the animation. It stays null until showProgressLayout3
     * runs the first time.
     */
    private AnimationDrawable loaderAnimation;
    /**
     * Last height from calculateBottomViewHeight. It is returned unchanged when viewType is null.
     */
    private int bottomViewHeight = 0;

    boolean sheetExpanded = false;
    /**
     * Set true on entering ERROR and cleared on SPINNER or PROPOSALS, but left as is on SCHEDULER.
     * This lets handleBackButtonClick return from the picker to the error panel.
     */
    private boolean inErrorState = false;

    public SuggestedProposalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuggestedProposalView(Context context) {
        super(context);
    }

    public SuggestedProposalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SuggestedProposalView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * viewType changes as soon as updateView starts, while stableViewType changes only in
     * onTransitionAnimationEnd. The two differ while a panel animation is running.
     */
    private ViewType viewType = ViewType.SPINNER;
    private ViewType stableViewType = ViewType.SPINNER;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.proposal_layout;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Must be created before the shouldShowPrescheduling call further down, which reads the
        // feature toggles.
        featureToggles = new FeatureToggleRepository(getContext());
        animationContainer = findViewById(R.id.rlAnimationContainer);
        // Rounds the top corners and clips children to them. The same helper is used on every
        // drawer panel below.
        setOutlineCorner(animationContainer, RoundedOutlineProvider.OutlineSide.TOP);
        final View placeholderView = findViewById(R.id.proposalsBottomPlaceholder);
        setOutlineCorner(placeholderView, RoundedOutlineProvider.OutlineSide.TOP);

        errorText = findViewById(R.id.tvProposalError);
        errorContainer = findViewById(R.id.llProposalErrorContainer);
        setOutlineCorner(errorContainer, RoundedOutlineProvider.OutlineSide.TOP);

        progressContainer = findViewById(R.id.flProposalProgressContainer);
        // The progress container starts visible. updateView later makes it INVISIBLE in SCHEDULER
        // so its space is kept.
        progressContainer.setVisibility(VISIBLE);

        paymentProfileView = findViewById(R.id.proposalProfilePaymentView);
        // viewType is still SPINNER here, so isPaymentProfileVisible returns false and the row
        // starts GONE.
        paymentProfileView.setVisibility(isPaymentProfileVisible() ? VISIBLE : GONE);

        preschedulingContainer = findViewById(R.id.rlProfilePreschedulingContainer);
        schedulerButtonProgress = findViewById(R.id.rlSchedulerBtnProgress);
        schedulerSpinner = findViewById(R.id.ivSchedulerSpinner);
        openSchedulerButton = findViewById(R.id.rlShowSchedulerBtn);
        // Depends on featureToggles and paymentProfileView being assigned above. With viewType
        // SPINNER it passes false, hiding the open-scheduler button at start.
        updateSchedulerButtonVisibility(shouldShowPrescheduling());
        preschedulingView = findViewById(R.id.pvProposalPreschedulingView);
        preschedulingView.setScheduleFlipperListener(this);
        preschedulingView.setCloseSchedulerBtnClickListener(new SchedulerCloseClickListener(this));
        setOutlineCorner(preschedulingView, RoundedOutlineProvider.OutlineSide.TOP);

        scheduleButton = findViewById(R.id.setScheduleButton);
        bottomView = findViewById(R.id.llBottomView);
        setOutlineCorner(bottomView, RoundedOutlineProvider.OutlineSide.BOTTOM);

        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Usable width is the display width minus the drawer padding on both sides; for example
        // 1080 minus 2×16 gives 1048. measureViewHeight uses it as an exact width.
        screenWidth = size.x - getResources().getDimensionPixelOffset(R.dimen.proposal_view_paddings) * 2;
        // The full display height, used as the AT_MOST bound when measuring and as the base of the
        // free-space rule in getMinItemsToShow.
        screenHeight = size.y;

        selectFirstProposalView = findViewById(R.id.llSelectFirstProposal);

        accessibilityManager = (AccessibilityManager) ViaRiderApplication.getInstance()
                .getSystemService(Context.ACCESSIBILITY_SERVICE);

        final View proposalsContainer = findViewById(R.id.llProposals);
        setOutlineCorner(proposalsContainer, RoundedOutlineProvider.OutlineSide.TOP);

        pricingBreakdownView = findViewById(R.id.pricingBreakdownView);

        confirmProposalButton = findViewById(R.id.confirm_proposal_button);
        progressLayout = findViewById(R.id.progress_layout_proposal);
        mapMarkerLoader = findViewById(R.id.mapMarkerLoaderProposal);

        schedulingView = findViewById(R.id.llScheduling);
        scheduleDateText = schedulingView.findViewById(R.id.tvScheduleDate);
        proposalTypeText = schedulingView.findViewById(R.id.tvProposalType);
        etaTimeText = schedulingView.findViewById(R.id.tvEtaTime);
        priceText = schedulingView.findViewById(R.id.tvPrice);
        messageText = schedulingView.findViewById(R.id.tvMessage);

        proposalsRecyclerView = findViewById(R.id.rvNewProposals);
        layoutManager = new LinearLayoutManager(getContext());
        proposalsRecyclerView.setLayoutManager(layoutManager);
        // When touch exploration is on, item change animations are turned off.
        if (accessibilityManager.isTouchExplorationEnabled()) {
            proposalsRecyclerView.setItemAnimator(null);
        }

        scrollIndicator = findViewById(R.id.rvScrollIndicator);
        scrollIndicatorBackground = findViewById(R.id.rvScrollIndicatorBG);
        scrollIndicatorImage = findViewById(R.id.ivIndicator);

        zoomButton = findViewById(R.id.btnProposalZoom);

        bottomSheet = findViewById(R.id.bottom_sheet);
        // The cast needs the bottom_sheet layout to declare a UserLockBottomSheetBehavior. The
        // lock used by the pricing breakdown depends on it.
        bottomSheetBehavior = (UserLockBottomSheetBehavior) BottomSheetBehavior.from(bottomSheet);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

        // The bottom padding is added only when billing is disabled. getBottomSheetViewPeekHeight
        // adds the same margin under the same condition, so the peek covers the padding.
        proposalsRecyclerView.setPadding(0, 0, 0,
                AppConfig.BillingConfig.isBillingEnabled() ? 0 :
                        getResources().getDimensionPixelOffset(R.dimen.proposal_button_margin_bottom));

        proposalSpinner = findViewById(R.id.proposalSpinner);
        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        // Under the initial SPINNER state neither the payment row nor prescheduling applies, so
        // the shared container starts GONE.
        updatePaymentProfileVisibility();
    }

    public void hideSpinner() {
        logger.debug2("Proposal Drawer: hideSpinner");
        proposalSpinner.setVisibility(GONE);
    }

    public void showSchedulerButtonProgress(boolean visible) {
        logger.debug2("Proposal Drawer: showSchedulerButtonProgress = " + visible);
        Drawable drawable = schedulerSpinner.getDrawable();
        // Only an Animatable drawable is started or stopped. The progress view's visibility is
        // toggled in every case.
        if (drawable instanceof Animatable) {
            if (visible) {
                ((Animatable) drawable).start();
            } else {
                ((Animatable) drawable).stop();
            }
        }
        this.schedulerButtonProgress.setVisibility(visible ? VISIBLE : GONE);
    }

    public boolean isSchedulerButtonProgressVisible() {
        return this.schedulerButtonProgress.getVisibility() == VISIBLE;
    }

    public void showProposalError(APIError error) {
        logger.debug2("Proposal Drawer: showProposalError : " + error);
        // Only stores the error and sets the text. The panel appears only when a caller switches
        // to ERROR through updateView, which then reads errorResult.
        errorResult = Optional.of(error);
        errorText.setText(error.getMessage());
    }

    public void updateZoomButtonMargin() {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) this.zoomButton.getLayoutParams();
        // Bottom margin equals the drawer height for the current state minus a fixed offset, which
        // keeps the zoom button just above the drawer as it changes size.
        params.setMargins(0, 0, 0, this.calculateBottomViewHeight(!this.scheduledProposal) - getResources().getDimensionPixelOffset(R.dimen.proposal_zoom_btn_bottom_margin));
        this.zoomButton.setLayoutParams(params);
        this.zoomButton.requestLayout();
    }

    public void initProposalsView(ProposalAdapter proposalData) {
        logger.debug2("Proposal Drawer: initProposalsView");
        proposalsAdapter = proposalData;
        if (accessibilityManager != null && accessibilityManager.isTouchExplorationEnabled()) {
            // Stable ids are turned on only under touch exploration, the same condition that
            // removed the item animator in initViews.
            proposalsAdapter.setHasStableIds(true);
        }
        // The scroll indicator appears only when there are more items than the peek shows. For
        // example, 5 items with a minimum of 4 shows it, and 4 items hides it.
        final boolean showIndicator = proposalsAdapter.getItemCount() > getMinItemsToShow();
        scrollIndicator.setVisibility(showIndicator ? VISIBLE : GONE);
        scrollIndicatorBackground.setVisibility(showIndicator ? VISIBLE : GONE);
        scrollIndicatorBackground.setSelected(showIndicator);
        proposalsRecyclerView.setAdapter(proposalsAdapter);

        final int peekHeight = getBottomSheetViewPeekHeight();
        // Applies the list-based peek and collapses the sheet, so a new proposal list opens at
        // exactly the computed height.
        if (peekHeight != 0) {
            bottomSheetBehavior.setPeekHeight(peekHeight);
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
        // Recomputed after the adapter is set because the PROPOSALS height depends on the item
        // count.
        updateZoomButtonMargin();
    }

    public void updateSelectedProposal(int bindingAdapterPosition) {
        StatusHolder item = proposalsAdapter != null ?
                proposalsAdapter.getItem(bindingAdapterPosition) : null;
        // Does nothing when there is no adapter or no item at that position.
        if (item != null) {
            // The indicator is drawn as selected only when the first proposal is the chosen one.
            scrollIndicatorBackground.setSelected(bindingAdapterPosition == 0);
            // Shared-taxi proposals get their own indicator background, and every other supplier
            // gets the default circle.
            scrollIndicatorBackground.setBackgroundResource(item.getStatus().getRideSupplier() == RideSupplier.SHARED_TAXI
                    ? R.drawable.proposal_top_circle_st : R.drawable.proposal_top_circle);
        }
    }

    // Styles the scroll indicator after the first visible proposal.
    public void updateScrollIndicator() {
        StatusHolder item = proposalsAdapter != null ?
                proposalsAdapter.getItem(layoutManager.findFirstVisibleItemPosition()) : null;
        // The indicator is selected only when the first visible item exists and is enabled.
        // Otherwise it is cleared, but the background is left as it was.
        scrollIndicatorBackground.setSelected(item != null && item.isEnabled());
        if (item != null) {
            scrollIndicatorBackground.setBackgroundResource(item.getStatus().getRideSupplier() == RideSupplier.SHARED_TAXI
                    ? R.drawable.proposal_top_circle_st : R.drawable.proposal_top_circle);
        }
    }

    public void showPricingBreakdown(final PricingBreakdown breakdown,
                                     final PricingRideType rideType,
                                     final PricingRideDetails rideDetails,
                                     final boolean animate) {
        logger.debug2("Proposal Drawer: CHECK_PRICING_VIEW, showPricingBreakdown");
        // Locks dragging while the breakdown is shown. hidePricingBreakdown unlocks it.
        bottomSheetBehavior.setLocked(true);
        pricingBreakdownView.bindPricing(breakdown, rideType, rideDetails, animate);

        // Measured before being made visible, because its height is needed for the new peek and a
        // GONE view has no laid-out size yet.
        pricingBreakdownView.measure(
                MeasureSpec.makeMeasureSpec(screenWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(screenHeight, MeasureSpec.AT_MOST));
        // Peek is the breakdown height plus the list's top margin, so the whole breakdown fits in
        // the collapsed sheet.
        final int proposalsHeight = pricingBreakdownView.getMeasuredHeight() +
                getResources().getDimensionPixelOffset(R.dimen.proposal_rv_top_view_margin);

        Transition transition = new AutoTransition();
        // The inner price list is left out of the auto transition, so only the drawer's own views
        // animate.
        transition.excludeTarget(R.id.rvPriceBreakdown, true);
        transition.setDuration(200);
        // The delayed transition has to start before the visibility changes below, so they are
        // captured and animated.
        TransitionManager.beginDelayedTransition(this, transition);

        updateSchedulerButtonVisibility(false);
        paymentProfileView.setVisibility(GONE);
        proposalsRecyclerView.setVisibility(GONE);
        scrollIndicator.setVisibility(GONE);
        scrollIndicatorBackground.setVisibility(GONE);
        pricingBreakdownView.setVisibility(VISIBLE);
        bottomSheetBehavior.setPeekHeight(proposalsHeight);
    }

    public void hidePricingBreakdown(boolean animate) {
        logger.debug2("Proposal Drawer: CHECK_PRICING_VIEW, hidePricingBreakdown");
        bottomSheetBehavior.setLocked(false);
        // Called with false from resetInitialState2, so the reset switches views without
        // animation.
        if (animate) {
            Transition transition = new AutoTransition();
            transition.excludeTarget(R.id.rvPriceBreakdown, true);
            transition.setDuration(200);
            TransitionManager.beginDelayedTransition(this, transition);
        }

        pricingBreakdownView.setVisibility(GONE);
        // After a reset the adapter is null, and the indicator keeps whatever visibility it had.
        if (proposalsAdapter != null) {
            final boolean showIndicator = proposalsAdapter.getItemCount() > getMinItemsToShow();
            scrollIndicator.setVisibility(showIndicator ? VISIBLE : GONE);
            scrollIndicatorBackground.setVisibility(showIndicator ? VISIBLE : GONE);
        }
        proposalsRecyclerView.setVisibility(VISIBLE);
        updateSchedulerButtonVisibility(shouldShowPrescheduling());
        // Both calls are needed: the first sets the payment row itself, and the second sets the
        // container it shares with prescheduling.
        paymentProfileView.setVisibility(isPaymentProfileVisible() ? VISIBLE : GONE);
        updatePaymentProfileVisibility();

        // Returns the sheet to the list-based peek that showPricingBreakdown replaced.
        final int peekHeight = getBottomSheetViewPeekHeight();
        if (peekHeight != 0) {
            bottomSheetBehavior.setPeekHeight(peekHeight);
        }
        // Re-enables proposal clicks on the current adapter, if there is one.
        setProposalsClickable(true);
    }

    public boolean isScheduleSet() {
        return scheduledProposal;
    }

    public void setScheduledProposal(boolean isScheduled) {
        logger.debug2("Proposal Drawer: show scheduled proposal = " + isScheduled);
        this.scheduledProposal = isScheduled;
    }

    public void collapseBottomSheet() {
        logger.debug2("Proposal Drawer: collapseBottomSheet");
        // Clears the expanded flag together with the sheet state, so the two stay in step.
        sheetExpanded = false;
        this.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    public boolean isScrollIndicatorVisible() {
        return scrollIndicator.getVisibility() == VISIBLE;
    }

    public void bindListeners() {
        // The listener objects are fields created when this view is constructed. This method only
        // attaches them, and it needs the views found in initViews.
        scrollIndicator.setOnClickListener(scrollIndicatorClickListener);
        proposalsRecyclerView.addOnScrollListener(proposalsScrollListener);
        zoomButton.setOnClickListener(zoomClickListener);
        pricingBreakdownView.setGoToProposalsButtonClickListener(goToProposalsClickListener);
        bottomSheetBehavior.setBottomSheetCallback(sheetCallback);
    }

    public void setRecyclerViewClickable(boolean enabled) {
        proposalsRecyclerView.setClickable(enabled);
    }

    public void setConfirmScheduleClickListener(@Nullable View.OnClickListener listener) {
        scheduleButton.setOnClickListener(listener);
    }

    public void setOpenSchedulerClickListener(@Nullable View.OnClickListener listener) {
        openSchedulerButton.setOnClickListener(listener);
    }

    private boolean isPaymentProfileVisible() {
        // Shown only when billing is enabled and the drawer is in PROPOSALS or ERROR. The spinner
        // and scheduler never show it.
        return AppConfig.BillingConfig.isBillingEnabled() && (ViewType.PROPOSALS.equals(viewType) || ViewType.ERROR.equals(viewType));
    }

    private boolean shouldShowPrescheduling() {
        // Needs either feature toggle and a PROPOSALS or ERROR state. Any other state hides the
        // open-scheduler button.
        return (featureToggles.allowPreschedulingRides() || featureToggles.shouldBlockOnDemandBooking())
                && (ViewType.PROPOSALS.equals(viewType) || ViewType.ERROR.equals(viewType));
    }

    private void updateSchedulerButtonVisibility(boolean visible) {
        logger.debug2("Proposal Drawer: showSchedulerBtnVisibility : " + visible);
        this.openSchedulerButton.setVisibility(visible ? VISIBLE : GONE);
        // The payment row is told about the scheduler button as well, so it can adjust its own
        // layout.
        this.paymentProfileView.setSchedulerButtonVisible(visible);
    }

    private void updatePaymentProfileVisibility() {
        // The container is shown only while the picker is not visible and at least one of its two
        // rows applies. Opening the picker always hides it.
        preschedulingContainer.setVisibility(preschedulingView.getVisibility() != VISIBLE &&
                (isPaymentProfileVisible() || shouldShowPrescheduling()) ? VISIBLE : GONE);
    }

    public void showProgressLayout3() {
        logger.debug2("Proposal Drawer: showProgressLayout()");
        progressLayout.setVisibility(VISIBLE);
        // The background is reset on every call before the cast, so marker_loader must be an
        // animation-list drawable or the cast fails.
        mapMarkerLoader.setBackgroundResource(R.drawable.marker_loader);
        loaderAnimation = (AnimationDrawable) mapMarkerLoader.getBackground();
        loaderAnimation.start();
    }

    public void hideProgressLayout3() {
        logger.debug2("Proposal Drawer: hideProgressLayout()");
        progressLayout.setVisibility(GONE);
        // The null check allows hiding before the loader was ever shown.
        if (loaderAnimation != null) {
            loaderAnimation.stop();
        }

    }

    public void setViewContentDescription(String contentDescriptionText) {
        if (accessibilityManager != null) {
            // The view is focusable and clickable only under touch exploration. Otherwise it stays
            // inert and the description is not set.
            final boolean isEnabled = accessibilityManager.isTouchExplorationEnabled();
            selectFirstProposalView.setFocusable(isEnabled);
            selectFirstProposalView.setFocusableInTouchMode(isEnabled);
            selectFirstProposalView.setClickable(isEnabled);
            if (isEnabled) {
                selectFirstProposalView.setContentDescription(contentDescriptionText);
                // An empty description removes the click listener and hides the view from
                // accessibility services. Non-empty text moves focus to it and announces it.
                if (TextUtils.isEmpty(contentDescriptionText)) {
                    selectFirstProposalView.setOnClickListener(null);
                    selectFirstProposalView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                } else {
                    selectFirstProposalView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                    selectFirstProposalView.setOnClickListener(accessibilityClickListener);
                    selectFirstProposalView.requestFocus();
                    selectFirstProposalView.requestFocusFromTouch();
                    selectFirstProposalView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
                }
            }
        }
    }

//    ---------------------- Scheduler section ---------------------------------------------

    public Slide createSlideInTransition(@NonNull View view) {
        Slide slideIn = new Slide(Gravity.BOTTOM);
        // A 40 ms start delay lets the incoming panel begin just after the outgoing one starts
        // sliding. The 600 ms duration matches the other two transitions.
        slideIn.setDuration(600).setStartDelay(40).addTarget(view);
        return slideIn;
    }

    public int getSchedulerFlipperDisplayedChild() {
        return preschedulingView.getFlipperDisplayedChild();
    }

    public void confirmScheduleChange(int displayedChild) {
        logger.debug2("Proposal Drawer: confirmScheduleChange, displayedChild = " + displayedChild);
        // Page 1 refreshes the repeat picker and page 2 the end-date picker. Any other page index
        // is ignored.
        if (displayedChild == 1) {
            preschedulingView.refreshRepeatPicker(true);
        } else if (displayedChild == 2) {
            preschedulingView.refreshEndDatePicker(true);
        }
    }

    @Nullable
    public TimeSlot getRideSchedule() {
        return preschedulingView.getRideSchedule();
    }

//     ------------------ view change listeners---------------------------

    @Override
    public void onPageShown(int displayedChild) {
        logger.debug2("Proposal Drawer: onChildFlipped : " + displayedChild);
        // Every page after the first shows the update label. The first page restores the text
        // stored by setScheduleButtonText, which is null until showPrescheduling has run.
        if (displayedChild != 0) {
            scheduleButton.setText(getContext().getString(R.string.update));
        } else {
            scheduleButton.setText(scheduleButtonText);
        }
    }

    final void onTransitionAnimationEnd(@NonNull Transition transition, @Nullable NullableCallback<Boolean> callback, @NonNull ViewType viewType) {
        logger.debug2("Proposal Drawer: onTransitionAnimationEnd, targetViewType = " + viewType);
        // The only place stableViewType changes, so getStableViewType reports the old state until
        // the panel animation ends.
        stableViewType = viewType;
        if (callback != null) {
            // The caller's callback runs before the state event is posted. For PROPOSALS this
            // callback posts a ProposalsRequestEvent.
            callback.onValue(true);
        }
        ViaRiderApplication.getInstance().getEventBus().post(new ProposalEvent(viewType));
    }

    public boolean handleBackButtonClick() {
        logger.debug2("Proposal Drawer: handleBackButtonClick");
        // Back is consumed only while the picker is showing. It returns to the error panel if the
        // drawer came from an error, otherwise to a non-empty list. With an empty list it returns
        // false so the caller handles back.
        if (isSchedulerVisible()) {
            if (inErrorState) {
                updateView(ViewType.ERROR);
            } else if (proposalsAdapter != null && proposalsAdapter.getItemCount() > 0) {
                updateView(ViewType.PROPOSALS);
            } else {
                return false;
            }
            return true;
        }
        return false;
    }

    public void bindPaymentProfileView() {
        PaymentProfileUtils.bindProposalPaymentView(getContext(), paymentProfileView);
    }

    public void showPrescheduling(PrescheduledTimeslotsResponse prescheduledTimeslots,
                                  TimeSlot rideSchedule, boolean isActive, NullableCallback<Boolean> callback) {
        preschedulingView.applyTimeSlots(prescheduledTimeslots, rideSchedule, isActive, callback);
        // prescheduledTimeslots is dereferenced here, so it must not be null. Its button text
        // becomes the first-page label used by onPageShown.
        setScheduleButtonText(prescheduledTimeslots.getPrescheduledSelectionButtonText());
    }

    private void setScheduleButtonText(String value) {
        // Empty or null text falls back to the scheduler header string.
        scheduleButtonText = TextUtils.isEmpty(value) ? getContext().getString(R.string.scheduler_header) : value;
        scheduleButton.setText(scheduleButtonText);
    }

    public void setAdditionalPadding(int additionalPadding) {
        this.additionalPadding = additionalPadding;
    }

    public ViewType getStableViewType() {
        return stableViewType;
    }

    public boolean isSchedulerVisible() {
        // Each visibility check needs the logical state and the view's real visibility to agree,
        // so it reports false while the state is set but the panel is hidden.
        return ViewType.SCHEDULER.equals(viewType) && preschedulingView.getVisibility() == VISIBLE;
    }

    public boolean isProposalsVisible() {
        return ViewType.PROPOSALS.equals(viewType) && proposalsRecyclerView.getVisibility() == VISIBLE;
    }

    public boolean isErrorVisible() {
        return ViewType.ERROR.equals(viewType) && errorContainer.getVisibility() == VISIBLE;
    }

    public boolean isSpinnerType() {
        return ViewType.SPINNER.equals(viewType);
    }

    public void showProfileProgress(boolean isVisible) {
        logger.debug2("Proposal Drawer: showProfileProgress = " + isVisible);
        paymentProfileView.setProfileProgressVisible(isVisible);
    }

    public void showPaymentMethodProgress(boolean isVisible) {
        logger.debug2("Proposal Drawer: showPaymentMethodProgress = " + isVisible);
        paymentProfileView.setCreditCardsVisible(isVisible);
    }

    public void resetInitialState2() {
        logger.debug2("Proposal Drawer: resetInitialState()");
        showSchedulerButtonProgress(false);
        preschedulingView.disposeScheduler();
        // Switches panels directly, without animateViewChange, so the reset is instant.
        proposalSpinner.setVisibility(VISIBLE);
        coordinatorLayout.setVisibility(GONE);
        preschedulingView.setVisibility(GONE);
        errorContainer.setVisibility(GONE);
        // viewType is set to SPINNER before hidePricingBreakdown, so that call computes the
        // spinner's hidden scheduler button and payment row.
        viewType = ViewType.SPINNER;
        collapseBottomSheet();
        // Runs while the old adapter is still attached, so it re-enables that adapter's clicks and
        // sizes the indicator one last time before the adapter is dropped below.
        hidePricingBreakdown(false);
        // The zoom mode goes back to origin-and-destination on every reset.
        setCurrentZoomType(OriginType.ORIGIN_DESTINATION);
        proposalSpinner.reset();
        proposalsAdapter = null;
        errorResult = Optional.empty();
    }

    public void toggleZoomType(boolean isAuto) {
        // Only the two origin modes swap with each other, and only when neither the error panel
        // nor the picker is showing. Any other zoom type is left as it is.
        if (!isErrorVisible() && !isSchedulerVisible()) {
            switch (zoomButton.getZoomType()) {
                case ORIGIN_PICKUP:
                    zoomButton.setZoomType(OriginType.ORIGIN_DESTINATION);
                    break;
                case ORIGIN_DESTINATION:
                    zoomButton.setZoomType(OriginType.ORIGIN_PICKUP);
                    break;
            }
        }
        // Posted in every case, even when nothing was swapped, with the current zoom type and
        // whether the change was automatic.
        ViaRiderApplication.getInstance().getEventBus()
                .post(new TripPointInfo(zoomButton.getZoomType(), isAuto));
    }

    public OriginType getProposalZoomType() {
        return zoomButton.getZoomType();
    }

    public void setCurrentZoomType(OriginType originType) {
        zoomButton.setZoomType(originType);
    }

    public void setProposalsClickable(boolean clickable) {
        if (proposalsAdapter != null) {
            proposalsAdapter.setClickEnabled(clickable);
        }
    }

    public int getItemHeight() {
        // Inflates a detached proposal row once, measures it and caches the result. If the
        // measured height is 0, it measures again on the next call.
        if (itemHeight == 0) {
            final View view = LayoutInflater.from(getContext()).inflate(R.layout.proposal_item, null);
            itemHeight = measureViewHeight(view);
        }
        return itemHeight;
    }

    // Shows one item less when four items would leave too little free screen space.
    public int getMinItemsToShow() {
        // For example, a 2000 px screen with 300 px rows, a 200 px bottom view and no padding
        // leaves 2000−1200−200 = 600, which is less than 700 (35%), so 3 rows are shown. With 200
        // px rows, 1000 ≥ 700 gives 4.
        final int freeSpace = screenHeight - getItemHeight() * 4 - getBottomButtonViewHeight() - additionalPadding;
        return freeSpace < screenHeight * 0.35f ? 3 : 4;
    }

    private int getBottomButtonViewHeight() {
        // bottomView is measured again on every call, so the result follows its current content.
        return measureViewHeight(bottomView);
    }

    private int measureViewHeight(View view) {
        // Fixed width and a height capped at the screen. This overwrites the view's measured size
        // until the next layout pass.
        view.measure(MeasureSpec.makeMeasureSpec(screenWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(screenHeight, MeasureSpec.AT_MOST));
        return view.getMeasuredHeight();
    }

    private Fade createFadeTransition(@NonNull View view) {
        // A Fade.OUT mode only animates the view that is disappearing, which is the one passed
        // here.
        Fade fade = new Fade(Fade.OUT);
        fade.addTarget(view).setDuration(600);
        return fade;
    }

    private Slide createSlideDownTransition(@NonNull View view) {
        Slide slideIn = new Slide(Gravity.BOTTOM);
        slideIn.addTarget(view).setDuration(600);
        return slideIn;
    }

    private void setOutlineCorner(@NonNull View view, @NonNull RoundedOutlineProvider.OutlineSide outlineSide) {
        view.setOutlineProvider(new RoundedOutlineProvider(outlineSide));
        view.setClipToOutline(true);
    }

    private void animateViewChange(@NonNull View viewToHide, @NonNull View viewToShow, @Nullable NullableCallback<Boolean> callback, @NonNull ViewType currentViewType) {
        logger.debug2("Proposal Drawer: animateViewChange, viewToHide = " + viewToHide.getId()
                + "; viewToShow = " + viewToShow.getId() + "; targetViewType = " + currentViewType);
        // The spinner is reset before every panel change, whichever panel is leaving.
        proposalSpinner.reset();
        TransitionSet set = new TransitionSet()
                .addTransition(createSlideDownTransition(viewToHide))
                .addTransition(createFadeTransition(viewToHide))
                .addTransition(createSlideInTransition(viewToShow))
                .setOrdering(TransitionSet.ORDERING_TOGETHER)
                .setInterpolator(new LinearInterpolator())
                .addListener(new ProposalTransitionListener(this, callback, currentViewType));
        // The transition is scoped to animationContainer and must begin before updateView flips
        // visibilities, which is the order updateView uses.
        TransitionManager.beginDelayedTransition(animationContainer, set);
    }

    private int getSpinnerViewHeight() {
        return measureViewHeight(proposalSpinner);
    }

    private int getSchedulerViewHeight() {
        return measureViewHeight(preschedulingView);
    }

    public int getSchedulingViewHeight() {
        // Inflates a fresh scheduling layout on each call instead of measuring the live one, then
        // adds the sheet's corner and margin extra.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.proposals_prescheduling_view, null);
        return measureViewHeight(view) + getExtraHeightForBottomSheet();
    }

    private int getErrorContainerViewHeight() {
        return measureViewHeight(errorContainer);
    }

    private int calculateBottomViewHeight(boolean shouldExpand) {
        // Each state's height is its panel plus the bottom button view plus the drawer padding.
        // PROPOSALS also subtracts either the list top margin, when the indicator shows, or the
        // full corner-and-margin extra.
        if (viewType != null) {
            logger.debug2("roposal Drawer: calculateBottomViewHeight, isDefault = " + shouldExpand + "; ViewType = " + viewType);
            switch (viewType) {
                case SPINNER:
                    bottomViewHeight = getSpinnerViewHeight() + getBottomButtonViewHeight()
                            + getResources().getDimensionPixelOffset(R.dimen.proposal_view_paddings);
                    break;
                case PROPOSALS:
                    logger.debug2("CHECK_NEW_PROPOSAL, defaultMode = " + shouldExpand);
                    // shouldExpand picks the list peek. false picks the scheduling summary height,
                    // which is what a scheduled proposal shows.
                    final int peekHeight = shouldExpand ? getBottomSheetViewPeekHeight() :
                            getSchedulingViewHeight();
                    bottomViewHeight = peekHeight + getBottomButtonViewHeight()
                            + getResources().getDimensionPixelOffset(R.dimen.proposal_view_paddings)
                            - (proposalsAdapter != null && proposalsAdapter.getItemCount() > getMinItemsToShow() ?
                            getResources().getDimensionPixelOffset(R.dimen.proposal_rv_top_view_margin) :
                            getExtraHeightForBottomSheet());
                    break;
                case SCHEDULER:
                    bottomViewHeight = getSchedulerViewHeight() + getBottomButtonViewHeight()
                            + getResources().getDimensionPixelOffset(R.dimen.proposal_view_paddings);
                    break;
                case ERROR:
                    bottomViewHeight = getErrorContainerViewHeight() + getBottomButtonViewHeight()
                            + getResources().getDimensionPixelOffset(R.dimen.proposal_view_paddings);
                    break;
            }
        }
        return bottomViewHeight;
    }

    public int refreshBottomViewHeight(boolean shouldExpand) {
        // Updates the zoom button before returning the height, so both follow the same state.
        updateZoomButtonMargin();
        return calculateBottomViewHeight(shouldExpand);
    }

    private int getExtraHeightForBottomSheet() {
        // The corner radius plus the list top margin. It is added to every peek height so rounded
        // corners don't cover the first row.
        return getResources().getDimensionPixelOffset(R.dimen.view_default_radius) +
                getResources().getDimensionPixelOffset(R.dimen.proposal_rv_top_view_margin);
    }

    private int getBottomSheetViewPeekHeight() {
        int peekHeight = 0;
        if (proposalsAdapter != null) {
            final int itemsCount = proposalsAdapter.getItemCount();
            final int itemHeight = getItemHeight();
            // Rows are capped at the minimum visible count. For example, with 200 px rows, 6 items
            // and a minimum of 4 give 800, and 2 items give 400. The extras below are added in
            // both cases.
            peekHeight = itemsCount > getMinItemsToShow() ?
                    getMinItemsToShow() * itemHeight : proposalsAdapter.getItemCount() * itemHeight;
        }
        // With no adapter the peek is only these extras.
        peekHeight += getExtraHeightForBottomSheet() +
                (AppConfig.BillingConfig.isBillingEnabled() ? 0 :
                        getResources().getDimensionPixelOffset(R.dimen.proposal_button_margin_bottom));
        return peekHeight;
    }

    public void showScheduleLayout(String scheduleDate,
                                   String scheduleTime,
                                   String etaTime,
                                   String price,
                                   String proposalTypeName) {
        logger.debug2("Proposal Drawer: showScheduleLayout");
        // An empty or null date shows the proposal list and hides the schedule summary, and the
        // other fields are left untouched.
        final boolean showSchedule = !TextUtils.isEmpty(scheduleDate);
        schedulingView.setVisibility(showSchedule ? VISIBLE : GONE);
        proposalsRecyclerView.setVisibility(!showSchedule ? VISIBLE : GONE);
        if (showSchedule) {
            scheduleDateText.setText(scheduleDate);
            if (!TextUtils.isEmpty(scheduleTime)) {
                messageText.setText(scheduleTime);
                messageText.setVisibility(VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps each row's space, so the summary layout does
                // not shift when a value is missing.
                messageText.setVisibility(INVISIBLE);
            }
            if (!TextUtils.isEmpty(etaTime)) {
                etaTimeText.setText(etaTime);
                etaTimeText.setVisibility(VISIBLE);
            } else {
                etaTimeText.setVisibility(INVISIBLE);
            }
            if (!TextUtils.isEmpty(proposalTypeName)) {
                proposalTypeText.setText(proposalTypeName);
                proposalTypeText.setVisibility(VISIBLE);
            } else {
                proposalTypeText.setVisibility(INVISIBLE);
            }
            priceText.setText(price);

            final int peekHeight = getBottomSheetViewPeekHeight();
            if (peekHeight != 0) {
                // The list-based peek serves only as a nonzero check here. The sheet is actually
                // collapsed to the scheduling summary height.
                bottomSheetBehavior.setPeekHeight(getSchedulingViewHeight());
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        }
    }

    public void setZoomButtonVisibility(int visibility) {
        zoomButton.setVisibility(visibility);
    }

    public void updateView(ViewType targetViewType) {
        logger.debug2("Proposal Drawer: updateView, current = " + viewType + "; new = " + targetViewType);
        // The only request that is skipped is PROPOSALS while already in PROPOSALS. Every other
        // state, including a repeated SPINNER, ERROR or SCHEDULER, animates and recomputes again.
        if (!viewType.equals(targetViewType) || !ViewType.PROPOSALS.equals(targetViewType)) {
            NullableCallback<Boolean> callback = null;
            switch (targetViewType) {
                case SPINNER:
                    // The panel to hide follows the old state: the picker from SCHEDULER, the
                    // error panel from ERROR, otherwise the proposal list.
                    final View viewToHide = ViewType.SCHEDULER.equals(viewType) ?
                            preschedulingView : (ViewType.ERROR.equals(viewType) ? errorContainer : coordinatorLayout);
                    animateViewChange(viewToHide, proposalSpinner, callback, targetViewType);
                    inErrorState = false;
                    break;
                case PROPOSALS:
                    inErrorState = false;
                    errorResult = Optional.empty();
                    final View viewToHide1 = ViewType.SPINNER.equals(viewType) ? proposalSpinner : preschedulingView;
                    // Runs after the slide-in ends, so proposals are requested once the list panel
                    // is in place.
                    callback = result -> ViaRiderApplication.getInstance().getEventBus().post(new ProposalsRequestEvent());
                    animateViewChange(viewToHide1, coordinatorLayout, callback, targetViewType);
                    break;
                case SCHEDULER:
                    // The picker always opens on its first page.
                    preschedulingView.showPage(0);
                    final View viewToHide2 = ViewType.SPINNER.equals(viewType) ?
                            proposalSpinner : (ViewType.ERROR.equals(viewType) ? errorContainer : coordinatorLayout);
                    animateViewChange(viewToHide2, preschedulingView, callback, targetViewType);
                    break;
                case ERROR:
                    inErrorState = true;
                    final View viewToHide3 = ViewType.SPINNER.equals(viewType) ?
                            proposalSpinner : preschedulingView;
                    animateViewChange(viewToHide3, errorContainer, callback, targetViewType);
                    break;
            }

            // Assigned after the hide choice above, which reads the old state. It must also come
            // before the visibility updates below, which read the new one.
            viewType = targetViewType;

            final boolean isProposalsViewType = ViewType.PROPOSALS.equals(targetViewType);
            final boolean isErrorViewType = ViewType.ERROR.equals(targetViewType);
            final boolean isSpinnerViewType = ViewType.SPINNER.equals(targetViewType);
            final boolean isSchedulerViewType = ViewType.SCHEDULER.equals(targetViewType);

            logger.debug2("Proposal Drawer: updateView, isProposalsViewType = " + isProposalsViewType
                    + "; isErrorViewType = " + isErrorViewType + "; isSpinnerViewType = " + isSpinnerViewType
                    + "; isSchedulerViewType = " + isSchedulerViewType);

            proposalSpinner.setVisibility(isSpinnerViewType ? VISIBLE : GONE);
            coordinatorLayout.setVisibility(isProposalsViewType ? VISIBLE : GONE);
            preschedulingView.setVisibility(isSchedulerViewType ? VISIBLE : GONE);
            errorContainer.setVisibility(isErrorViewType ? VISIBLE : GONE);
            updateSchedulerButtonVisibility(shouldShowPrescheduling());
            paymentProfileView.setVisibility(isPaymentProfileVisible() ? VISIBLE : GONE);
            // The confirm button is hidden in ERROR and SCHEDULER, shown but disabled at 0.2 alpha
            // in SPINNER, and fully enabled only in PROPOSALS.
            confirmProposalButton.setVisibility(isErrorViewType || isSchedulerViewType ? GONE : VISIBLE);
            // INVISIBLE keeps the progress area's space while the picker is open.
            progressContainer.setVisibility(isSchedulerViewType ? INVISIBLE : VISIBLE);
            confirmProposalButton.setEnabled(isProposalsViewType);
            confirmProposalButton.setAlpha(isProposalsViewType ? AppDefaults.MAX_FRACTION.floatValue() : 0.2f);
            // The schedule button also serves as the try-again button in ERROR, so it shows in
            // both of those states.
            scheduleButton.setVisibility(isErrorViewType || isSchedulerViewType ? VISIBLE : GONE);
            updatePaymentProfileVisibility();

            if (isErrorViewType) {
                // Try again is disabled and dimmed only when the stored error is a
                // ServiceInactiveError. With no stored error it stays enabled.
                final boolean disableTryAgainBtn = SupplierUtils
                        .isInstanceOfAny(errorResult.orElse(null), ServiceInactiveError.class);
                logger.debug2("Proposal Drawer: updateView, disableTryAgainBtn = " + disableTryAgainBtn);
                scheduleButton.setText(R.string.try_again);
                scheduleButton.setEnabled(!disableTryAgainBtn);
                scheduleButton.setAlpha(!disableTryAgainBtn ? AppDefaults.MAX_FRACTION.floatValue() : 0.2f);
            } else {
                // Outside ERROR the button is always re-enabled at full alpha, undoing any dimming
                // from an earlier error.
                scheduleButton.setEnabled(true);
                scheduleButton.setAlpha(AppDefaults.MAX_FRACTION);
            }
        }
    }

    // ----------------- Listeners ----------------------------------------------------------------
    private BottomSheetBehavior.BottomSheetCallback sheetCallback = new ProposalDrawerCallback(this);

    private View.OnClickListener zoomClickListener = v -> toggleZoomType(true);

    private View.OnClickListener goToProposalsClickListener = v -> hidePricingBreakdown(true);
    private View.OnClickListener accessibilityClickListener = v -> ViaRiderApplication
            .getInstance().getEventBus().post(new ZoomRequestEvent());
    private View.OnClickListener scrollIndicatorClickListener = new ProposalArrowClickListener(this);

    private RecyclerView.OnScrollListener proposalsScrollListener = new ProposalScrollListener(this);

    /**
     * SPINNER is the initial state, and the other three are the panels updateView can switch to.
     */
    public enum ViewType {
        SPINNER, PROPOSALS, SCHEDULER, ERROR
    }
}
