/*
 * Drives the in-ride layer over the map: a spread-love header, a personal fare meter with a
 * spinning progress icon, location and support buttons, sharing items, and a bottom sheet whose
 * drawer combines tipping and a Taboola newsfeed. The sheet appears only after both the tipping
 * flag and the newsfeed flag are decided, and the first call for each flag fixes its value until
 * resetToInitialState clears both. Tipping view callbacks arrive here as the DataListener and are
 * passed on to the listener from setTippingListener. Sheet state and slide events arrive as the
 * BottomSheetCallback and are forwarded only while the newsfeed is on. Most methods use views
 * bound in initViews, so initViews must have run first.
 */
package via.rider.components.map;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.mparticle.MParticle;

import java.util.List;

import tours.tpmr.R;

import via.rider.AppDefaults;
import via.rider.ViaRiderApplication;
import via.rider.activities.BaseRiderActivity;
import via.rider.components.BoardedShareItemView;
import via.rider.components.CustomTextView;
import via.rider.components.GenericBottomSheetView;
import via.rider.components.InRideBottomCard;
import via.rider.components.InRideLocationButton;
import via.rider.components.support.TripSupportButton;
import via.rider.eventbus.event.LocationEvent;
import via.rider.frontend.entity.ride.RideBoardedStatus;
import via.rider.frontend.entity.ride.RideSupplier;
import via.rider.frontend.entity.ride.TippingOption;
import via.rider.frontend.entity.sharing.SharingOption;
import via.rider.frontend.entity.support.SupportButtonConfig;
import via.rider.frontend.error.APIError;
import via.rider.address.view.BottomSheetCallback;
import via.rider.address.view.BottomSheetDefaults;
import via.rider.address.view.DataListener;
import via.rider.util.AnalyticsLogger;
import via.rider.util.CollectionUtils;
import via.rider.util.Optional;
import via.rider.util.SupplierUtils;
import via.rider.util.ViaLogger;
import via.rider.util.share.ShareItem;
import via.rider.util.share.ShareItemFactory;

public class InRideView extends BaseMapLayout implements DataListener, BottomSheetCallback {

    private static final ViaLogger LOG = ViaLogger.create(InRideView.class);

    private View spreadLoveParent;
    private View spreadLoveOptionsContainer;
    private CustomTextView enjoyJourneyText;
    private CustomTextView spreadLoveMessage;
    private InRideBottomCard tippingDrawer;
    private InRideLocationButton rideLocationButton;
    private TripSupportButton tripSupportButton;
    private ImageView supportCenterButton;
    GenericBottomSheetView bottomSheetView;
    private BottomSheetCallback bottomSheetStateListener;
    private View personalMeterView;
    private CustomTextView fareText;
    private CustomTextView currencyText;
    private View fareInfoButton;
    private ImageView fareProgressBar;
    /**
     * Screen size in pixels, read once in initViews. It is the width and height bound when the
     * personal meter is measured.
     */
    private int screenWidth3;
    private int screenHeight3;
    /**
     * Three-state flag: null means not decided yet, and the sheet stays hidden. Once set, it keeps
     * its value until resetToInitialState.
     */
    private Boolean tippingEnabled = null;
    /**
     * Same three-state rule as tippingEnabled, for the newsfeed part of the drawer.
     */
    private Boolean taboolaEnabled = null;
    /**
     * Created anew by each startFareProgress call; stopFareProgress cancels whichever one was
     * created last.
     */
    private ObjectAnimator rotationAnimator;
    /**
     * Receives the loading and loaded callbacks this view gets from the tipping view; while it is
     * null, those callbacks are dropped.
     */
    private DataListener tippingListener;

    public InRideView(Context context) {
        super(context);
    }

    public InRideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InRideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public InRideView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setTaboolaConfig(@Nullable RideBoardedStatus value) {

        LOG.debug2("InRideView: setTaboolaConfig");

        // Acts only while the newsfeed flag is undecided, so a second config in the same cycle
        // changes nothing until resetToInitialState.
        if (taboolaEnabled == null) {

            // The publisher is trimmed and read through SupplierUtils.getOrNull. A null result, an
            // empty string and whitespace alone all count as no publisher, and each turns the
            // newsfeed off.
            if (value != null &&
                    value.isShowTaboolaNewsfeed() &&
                    !TextUtils.isEmpty(SupplierUtils.getOrNull(() -> value.getTaboolaPublisher().trim()))) {

                // The publisher, call-to-action title and header are filled before the flag is
                // set, because setting the flag can show the sheet at once.
                tippingDrawer.setTaboolaPublisher(value.getTaboolaPublisher());
                tippingDrawer.setCollapsedTaboolaViewTitle(value.getCallToAction());
                tippingDrawer.setDrawerHeader(value.getDrawerHeader());

                setTaboolaVisible(true);

            } else {

                setTaboolaVisible(false);
            }
        }
    }

    public void setTippingOptionEnabled(int index, boolean enabled) {

        tippingDrawer.getTippingView().setTippingOptionEnabled(index, enabled);
    }

    public void showTippingError(@NonNull APIError value) {

        tippingDrawer.getTippingView().showError(value);
    }

    public void setTippingValue(@NonNull Integer value) {

        tippingDrawer.getTippingView().setCustomTipCents(value);
    }

    public void setTippingOptions(List<TippingOption> tippingOptions) {

        tippingDrawer.getTippingView().setTippingOptions(tippingOptions);
    }

    public void pauseTipping() {
        tippingDrawer.getTippingView().pauseTipping();
    }

    public void resumeTipping() {
        tippingDrawer.getTippingView().resumeTipping();
    }

    public void startTipping() {
        tippingDrawer.getTippingView().startTipping();
    }

    public void stopTipping() {
        tippingDrawer.getTippingView().stopTipping();
    }

    public void setSpreadLoveVisibility(int visibility) {
        spreadLoveParent.setVisibility(visibility);
    }

    public void setSpreadLoveTexts(@NonNull String enjoyJourney, @NonNull String message) {

        enjoyJourneyText.setText(enjoyJourney);
        spreadLoveMessage.setText(message);
    }

    public void setRideSupplier(@NonNull RideSupplier rideSupplier) {

        tippingDrawer.getTippingView().setRideSupplier(rideSupplier);
        tippingDrawer.getTippingView().setExpandIcon(getSupplierIconRes(rideSupplier));
    }

    /**
     * The first call fixes the tipping flag. Later calls only retry showing the sheet, which
     * matters when the newsfeed flag was the one still missing.
     */
    public void setTippingVisible(boolean isVisible) {

        if (tippingEnabled == null) {
            tippingEnabled = isVisible;
        }

        showBottomSheet();
    }

    public void setTaboolaVisible(boolean isVisible) {

        if (taboolaEnabled == null) {
            taboolaEnabled = isVisible;
        }

        showBottomSheet();
    }

    public boolean isTaboolaEnabled() {
        return taboolaEnabled != null && taboolaEnabled;
    }

    private boolean isTippingEnabled() {
        return tippingEnabled != null && tippingEnabled;
    }

    /**
     * Shows the sheet at most once per cycle. Both flags must be known, at least one must be true,
     * the sheet must not be visible yet and the peek height must be above zero. If any check fails
     * it does nothing, and the next flag call tries again.
     */
    private void showBottomSheet() {

        LOG.debug2("InRideView: showBottomSheet, mIsTippingEnabled = " + tippingEnabled +
                "; mIsTaboolaEnabled = " + taboolaEnabled);

        if (tippingEnabled != null && taboolaEnabled != null) {

            if (tippingEnabled || taboolaEnabled) {

                boolean visible = bottomSheetView.getVisibility() == View.VISIBLE;

                if (!visible) {

                    int peekHeight = getBottomSheetPeekHeight();

                    if (peekHeight > 0) {

                        LOG.debug2("InRideView: showBottomSheet, peekHeight = " + peekHeight);

                        // The drawer's own sections are set to match the flags before the drawer
                        // is handed to the sheet.
                        tippingDrawer.setTippingVisible(tippingEnabled);
                        tippingDrawer.setTaboolaVisible(taboolaEnabled);

                        // With the newsfeed on, the sheet gets a white background and a
                        // touch-outside area; tipping alone sits on a transparent background. This
                        // view registers as the external callback, so onStateChanged and onSlide
                        // receive the sheet's events.
                        bottomSheetView
                                .setCloseButtonVisible(false)
                                .setBackgroundColorRes(taboolaEnabled ? R.color.white : R.color.transparent)
                                .setUserActionsDisabled(false)
                                .setHideable(false)
                                .setTouchOutsideVisible(taboolaEnabled)
                                .setExternalCallback(this)
                                .setDimmed(false)
                                .hideBlur()
                                .showView(tippingDrawer, null, peekHeight, false, 4, 4, true);
                    }
                }
            }
        }
    }

    /**
     * Sums the collapsed height from the drawer parts: header plus arrow always, then the tipping
     * header and the newsfeed header when each is enabled. For example, header 40, arrow 20 and
     * tipping header 60 with the newsfeed off give 120. It returns zero while either flag is
     * undecided.
     */
    @IntRange(from = 0)
    private int getBottomSheetPeekHeight() {

        int height = 0;

        if (tippingEnabled != null && taboolaEnabled != null) {

            height += (tippingDrawer.getDrawerHeaderHeight() + tippingDrawer.getDrawerArrowImageHeight());

            if (tippingEnabled) {
                height += tippingDrawer.getTippingHeaderHeight();
            }

            if (taboolaEnabled) {
                height += tippingDrawer.getTaboolaHeaderHeight();
            }
        }

        return height;
    }

    /**
     * The tipping view always reports to this view, which forwards each callback to the given
     * listener.
     */
    public void setTippingListener(DataListener tippingListener) {

        tippingDrawer.getTippingView().setTippingListener(this);
        this.tippingListener = tippingListener;
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

        // With no listener set, the event is dropped.
        if (tippingListener != null) {

            tippingListener.onLoadingChanged(isLoading);
        }
    }

    @Override
    public void onLoaded(
            @Nullable Integer initialTip,
            @Nullable Integer currentTip,
            @Nullable TippingOption customTipOption) {

        if (tippingListener != null) {

            tippingListener.onLoaded(initialTip, currentTip, customTipOption);
        }
    }

    public void setInRideZoomModeButtonVisibility(int visibility) {
        rideLocationButton.setVisibility(visibility);
    }

    public void setInRideSupportButtonVisibility(int visibility) {
        supportCenterButton.setVisibility(visibility);
    }

    public void setInRideSupportButtonClickListener(View.OnClickListener clickListener) {
        supportCenterButton.setOnClickListener(clickListener);
    }

    public void setTripSupportButtonVisibility(int visibility) {
        tripSupportButton.setVisibility(visibility);
    }

    public void setTripSupportButtonConfig(SupportButtonConfig buttonConfig) {
        tripSupportButton.setButtonConfig(buttonConfig);
    }

    public void setTripSupportButtonClickListener(View.OnClickListener clickListener) {
        tripSupportButton.setOnClickListener(clickListener);
    }

    public int getSupportButtonHeight() {
        return tripSupportButton.measureVisibleHeight(false);
    }

    /**
     * Measures the spread-love header with unspecified size specs, then subtracts the part pushed
     * above the top edge. For example, a measured height of 200 at a Y of -30 gives 170.
     */
    public int getTopViewHeight() {

        spreadLoveParent.measure(0, 0);

        // a negative Y means part of the view is above the top edge
        float offset = spreadLoveParent.getY() < 0.0f ? 0.0f + spreadLoveParent.getY() : 0.0f;

        return spreadLoveParent.getMeasuredHeight() + (int) offset;
    }

    /**
     * Returns zero when the meter is not visible. Otherwise it measures the meter at exactly the
     * stored screen width and at most the screen height, then subtracts the personal_meter_margin
     * dimension.
     */
    public int getPersonalMeterHeight() {

        int height;

        if (personalMeterView.getVisibility() == View.VISIBLE) {

            personalMeterView.requestLayout();
            personalMeterView.invalidate();

            int margin = getResources().getDimensionPixelOffset(R.dimen.personal_meter_margin);

            int widthSpec = MeasureSpec.makeMeasureSpec(screenWidth3, MeasureSpec.EXACTLY);
            int heightSpec = MeasureSpec.makeMeasureSpec(screenHeight3, MeasureSpec.AT_MOST);

            personalMeterView.measure(widthSpec, heightSpec);

            height = personalMeterView.getMeasuredHeight() - margin;

        } else {

            height = 0;
        }

        return height;
    }

    /**
     * Starts an endless spin of two full counter-clockwise turns every 3000 ms at even speed. It
     * also greys the fare and currency text while the fare loads.
     */
    public void startFareProgress() {

        fareProgressBar.setVisibility(View.VISIBLE);

        rotationAnimator = ObjectAnimator.ofFloat(fareProgressBar, "rotation", 0, -720);
        rotationAnimator.setDuration(3000);
        rotationAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotationAnimator.setRepeatMode(ObjectAnimator.RESTART);
        rotationAnimator.setInterpolator(new LinearInterpolator());
        rotationAnimator.start();

        currencyText.setTextColor(ContextCompat.getColor(getContext(), R.color.personal_meter_disabled_color));
        fareText.setTextColor(ContextCompat.getColor(getContext(), R.color.personal_meter_disabled_color));
    }

    /**
     * Needs startFareProgress to have run first, since it cancels the animator created there. It
     * then hides the icon and restores the normal meter colour.
     */
    public void stopFareProgress() {

        fareProgressBar.setVisibility(View.GONE);
        rotationAnimator.cancel();
        currencyText.setTextColor(ContextCompat.getColor(getContext(), R.color.personal_meter_color));
        fareText.setTextColor(ContextCompat.getColor(getContext(), R.color.personal_meter_color));
    }

    public void setPersonalMeter(@NonNull String value) {
        fareText.setText(value);
    }

    public void setCurrency(@NonNull String value) {
        currencyText.setText(value);
    }

    public void hidePersonalMeter() {
        personalMeterView.setVisibility(View.GONE);
    }

    public void showPersonalMeter() {
        personalMeterView.setVisibility(View.VISIBLE);
    }

    public boolean isPersonalMeterVisible() {
        return personalMeterView.getVisibility() == View.VISIBLE;
    }

    public boolean isTippingVisible() {
        return tippingDrawer.getTippingView().getVisibility() == View.VISIBLE;
    }

    public boolean isSpreadLoveVisible() {
        return spreadLoveParent.getVisibility() == View.VISIBLE;
    }

    public boolean isTippingViewReady() {
        return tippingDrawer.getTippingView() != null && tippingDrawer.getTippingView().isReady();
    }

    /**
     * Builds the share buttons only once. If the row already has children, or the list is null or
     * empty, nothing changes. Options the factory cannot turn into a ShareItem are skipped.
     */
    public void setSharingOptions(List<SharingOption> items) {

        LinearLayout llSharingItems = findViewById(R.id.llSharingItems);

        if (llSharingItems.getChildCount() == 0 && !CollectionUtils.isEmpty(items)) {

            for (SharingOption sharingOption : items) {

                ShareItem shareItem = ShareItemFactory.create(sharingOption);

                if (shareItem != null) {

                    BoardedShareItemView boardedShareItemView = new BoardedShareItemView(getContext());
                    // A weight of 1 on each item makes the items split the row's width equally.
                    boardedShareItemView.setLayoutParams(new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            1.0f));

                    // The view's context must be a BaseRiderActivity for this cast to succeed.
                    boardedShareItemView.bindShareItem((BaseRiderActivity) getContext(), shareItem);

                    llSharingItems.addView(boardedShareItemView);
                }
            }
        }
    }

    public void setFareInfoButtonClickListener(@NonNull View.OnClickListener clickListener) {
        fareInfoButton.setOnClickListener(clickListener);
    }

    public void collapseBottomSheet() {
        setBottomSheetState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    public boolean isDrawerOpened() {
        return bottomSheetView.isExpanded();
    }

    /** Whether the tipping options are open. */
    public boolean isExpanded() {
        return tippingDrawer.getTippingView().isOptionsVisible();
    }

    public void setDriverPhoto(@NonNull String photoUrl) {
        tippingDrawer.getTippingView().loadDriverPhoto(photoUrl);
    }

    /** A pick the server confirmed at this position: hides the progress, sending nothing more. */
    public void setTippingSelection(@NonNull Integer position) {
        setTippingValue(position);
    }

    public void setTippingSelection(int position, boolean animate) {
        tippingDrawer.getTippingView().selectOption(position, animate);
    }

    public void clearTippingSelection() {
        tippingDrawer.getTippingView().clear();
    }

    /** Drops the tipping options. */
    public void clearTipping() {
        tippingDrawer.getTippingView().reset();
    }

    public void setDriverPhotoVisibility(int visibility) {
        tippingDrawer.getTippingView().setDriverImageVisibility(visibility);
    }

    @Override
    protected void initViews() {

        super.initViews();

        // The drawer is created in code, not taken from the layout. It is attached only when
        // showBottomSheet hands it to the sheet.
        tippingDrawer = new InRideBottomCard(getContext());

        tippingDrawer.setArrowClickListener(new InRideClickListener(this));

        bottomSheetView = findViewById(R.id.bsInRideBottomSheet);

        spreadLoveParent = findViewById(R.id.llSpreadLoveParent);
        spreadLoveOptionsContainer = findViewById(R.id.llSpreadLoveOptionsContainer);
        enjoyJourneyText = findViewById(R.id.tvEnjoyJourney);
        spreadLoveMessage = findViewById(R.id.tvSpreadLoveBoxMessage);

        setSpreadLoveVisibility(View.VISIBLE);

        rideLocationButton = findViewById(R.id.ivInRideLocation);
        supportCenterButton = findViewById(R.id.ivInRideSupportCenterBtn);

        // The context must be an Activity for this cast to succeed.
        tippingDrawer.getTippingView().setParentActivity((Activity) getContext());
        tippingDrawer.getTippingView().setProgressBarEnabled(true);
        // This view is the tipping listener from the start, so callbacks reach it even before
        // setTippingListener is called.
        tippingDrawer.getTippingView().setTippingListener(this);

        Display display = ((WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        screenWidth3 = size.x;
        screenHeight3 = size.y;

        personalMeterView = findViewById(R.id.personalMeterView);
        fareText = findViewById(R.id.tvFare);
        fareInfoButton = findViewById(R.id.btnFareInfo);
        currencyText = findViewById(R.id.tvCurrency);
        fareProgressBar = findViewById(R.id.progressBarFare);
        tripSupportButton = findViewById(R.id.inRideSupportCenterBtn);
    }

    public void setBottomSheetStateLitener(@Nullable BottomSheetCallback bottomSheetStateLitener) {
        this.bottomSheetStateListener = bottomSheetStateLitener;
    }

    @Override
    public int getStateToPerformCloseAction() {
        return BottomSheetDefaults.defaultCloseState(this);
    }

    public void setBottomSheetState(int newState) {

        LOG.debug2("InRideView: setBottomSheetState : " + newState);

        bottomSheetView.setState(newState);
    }

    /**
     * Reports STATE_HIDDEN whenever the sheet view is not visible, whatever state its behavior
     * still holds.
     */
    public int getBottomSheetState() {
        int bottomSheetState = BottomSheetBehavior.STATE_HIDDEN;

        if (bottomSheetView.getVisibility() == View.VISIBLE) {
            bottomSheetState = bottomSheetView.getState();
        }

        return bottomSheetState;
    }

    /**
     * Starts a new cycle. Both flags are cleared so the next visibility calls decide again, and
     * the drawer sections are hidden. The spread-love options are shown again, and the sheet is
     * hidden, collapsed and detached from this callback.
     */
    public void resetToInitialState() {

        LOG.debug2("InRideView: resetToInitialState");

        tippingEnabled = null;
        taboolaEnabled = null;

        tippingDrawer.setTippingVisible(false);
        tippingDrawer.setTaboolaVisible(false);

        spreadLoveOptionsContainer.setVisibility(View.VISIBLE);

        bottomSheetView.setVisibility(View.GONE);
        bottomSheetView.setState(BottomSheetBehavior.STATE_COLLAPSED);
        bottomSheetView.setExternalCallback(null);

        // Tipping is paused, resumed, has its subheader cleared, and is then started again, in
        // that order.
        pauseTipping();
        resumeTipping();

        setTippingSubHeader("");

        setInRideZoomModeButtonVisibility(View.GONE);

        startTipping();
    }

    /**
     * Works out how much height the sheet covers, and raises the location and support buttons by
     * that amount through their bottom margins.
     */
    public int getBottomViewHeight() {

        int margins;

        // Only an expanded sheet holding tipping without the newsfeed is measured in full; every
        // other case uses the collapsed peek height.
        if (bottomSheetView.getState() == BottomSheetBehavior.STATE_EXPANDED &&
                isTippingEnabled() &&
                taboolaEnabled != null &&
                !taboolaEnabled) {

            WindowManager wm = (WindowManager) getContext().getSystemService((Context.WINDOW_SERVICE));
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);

            View tippingView = tippingDrawer.getTippingView();

            tippingView.requestLayout();
            tippingView.invalidate();

            int padding = getResources().getDimensionPixelOffset(R.dimen.margin_left_ab_style);

            // The tipping view is measured at the screen width minus the padding on both sides,
            // for example 1080 - 2 × 16 = 1048 pixels, and at most the screen height.
            int width = MeasureSpec.makeMeasureSpec(size.x - padding * 2, MeasureSpec.EXACTLY);
            int height = MeasureSpec.makeMeasureSpec(size.y, MeasureSpec.AT_MOST);

            tippingView.measure(width, height);

            height = tippingView.getMeasuredHeight();

            // The header and arrow heights are added, as they are in the peek height.
            margins = height + tippingDrawer.getDrawerHeaderHeight() + tippingDrawer.getDrawerArrowImageHeight();

        } else {

            margins = getBottomSheetPeekHeight();
        }

        setBottomMargin(rideLocationButton, margins);
        setBottomMargin(tripSupportButton, margins);

        return margins;
    }
    /**
     * The view must sit in a RelativeLayout, since its params are cast to that type.
     */
    private void setBottomMargin(View view, int margin) {
        RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams) view.getLayoutParams();
        params.bottomMargin = margin;
        view.setLayoutParams(params);
    }

    @Override
    public void onStateChanged(@NonNull View bottomSheet, int newState) {

        // Settled expanded or collapsed states post a LocationEvent with false and log the new
        // state. Other states, such as dragging, do neither.
        if (newState == BottomSheetBehavior.STATE_EXPANDED || newState == BottomSheetBehavior.STATE_COLLAPSED) {

            ViaRiderApplication.getInstance().getEventBus().post(new LocationEvent(false));

            AnalyticsLogger.logTypedKeyValueEvent("in_ride_drawer_interaction", "new_state", String.valueOf(newState), MParticle.EventType.Navigation);
        }

        // The rest runs only while the newsfeed is on. The spread-love options hide while the
        // sheet is expanded, and the outer listener is told. Opening is logged with the ride id,
        // or with null when there is none.
        if (isTaboolaEnabled()) {

            spreadLoveOptionsContainer.setVisibility(BottomSheetBehavior.STATE_EXPANDED == newState ? View.GONE : View.VISIBLE);

            if (bottomSheetStateListener != null) {
                bottomSheetStateListener.onStateChanged(bottomSheet, newState);
            }

            if (newState == BottomSheetBehavior.STATE_EXPANDED) {

                Optional rideId = getRideRepository().getRideId();

                AnalyticsLogger.logTypedKeyValueEvent("open_newsfeed", "ride_id", rideId.isPresent() ? String.valueOf(rideId.get()) : null, MParticle.EventType.Navigation);
            }
        }
    }

    @Override
    public void onSlide(@NonNull View bottomSheet, float slideOffset) {

        if (isTaboolaEnabled()) {

            // The header fades by MAX_FRACTION minus the offset as the sheet rises. The tipping
            // options take the offset itself as alpha, so one fades out as the other fades in.
            spreadLoveParent.setAlpha(AppDefaults.MAX_FRACTION - slideOffset);

            if (isTippingEnabled()) {

                tippingDrawer.getTippingView().setTippingOptionsAlpha(slideOffset);
            }

            if (bottomSheetStateListener != null) {

                bottomSheetStateListener.onSlide(bottomSheet, slideOffset);
            }
        }
    }

    @DrawableRes
    protected int getSupplierIconRes(RideSupplier rideSupplier) {
        // A null supplier gets the default expand icon; only SHARED_TAXI gets the other one.
        return rideSupplier != null && rideSupplier.equals(RideSupplier.SHARED_TAXI)
                ? R.drawable.ic_expand_tipping_st
                : R.drawable.ic_expand_tipping;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.in_ride_view;
    }

    public void setTippingCaption(@NonNull String value) {
        // Writes the same sub-header text as setTippingSubHeader.
        tippingDrawer.getTippingView().setSubHeaderText(value);
    }

    public void setTippingCurrency(String value) {
        tippingDrawer.getTippingView().setTippingCurrency(value);
    }

    public void setTippingHeader(@NonNull String value) {
        tippingDrawer.getTippingView().setHeaderText(value);
    }

    public void setTippingSubHeader(@NonNull String value) {
        tippingDrawer.getTippingView().setSubHeaderText(value);
    }
}
