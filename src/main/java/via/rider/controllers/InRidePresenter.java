/*
 * Drives the in-ride screen from ride-state, tipping and promo callbacks, deciding what the body
 * view and the header view show for the current ride. onSuccess(RideStateResponse) stores the
 * response and the zoom flag, then branches on the ride status: a boarded ride shows the view,
 * refreshes details and the personal meter, and may request tipping, while a cancelled, no-show or
 * missed-pickup ride can hide it. Tipping results come back through onSuccess(TippingOptions) or
 * onApiError, and both re-run updateRideDetails from the stored response. The fare countdown is
 * restarted whenever the personal meter value changes.
 */
package via.rider.controllers;

import android.content.Context;
import android.graphics.Point;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.mparticle.MParticle;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tours.tpmr.R;

import via.rider.ViaRiderApplication;
import via.rider.activities.BaseRiderActivity;
import via.rider.components.map.InRideView;
import via.rider.eventbus.event.ApiErrorEvent;
import via.rider.eventbus.event.InRideStartedEvent;
import via.rider.eventbus.event.LocationEvent;
import via.rider.eventbus.event.RangeEvent;
import via.rider.eventbus.event.VisibilityEvent;
import via.rider.frontend.entity.ride.PersonalMeter;
import via.rider.frontend.entity.ride.RideBoardedStatus;
import via.rider.frontend.entity.ride.RideDetails;
import via.rider.frontend.entity.ride.RideInfo;
import via.rider.frontend.entity.ride.RideStatus;
import via.rider.frontend.entity.ride.RideSupplier;
import via.rider.frontend.entity.ride.TippingOption;
import via.rider.frontend.entity.sharing.SharingOption;
import via.rider.frontend.error.APIError;
import via.rider.frontend.responses.PromoHeadersResponse;
import via.rider.frontend.responses.RideStateResponse;
import via.rider.frontend.responses.TippingOptions;
import via.rider.address.view.ApiCallback;
import via.rider.address.view.InRideHeaderView;
import via.rider.callbacks.PaymentCallback;
import via.rider.callbacks.SeatCallback;
import via.rider.config2.HeartBeatManager;
import via.rider.config2.ShareRequester;
import via.rider.util.AnalyticsLogger;
import via.rider.util.KeyboardUtils;
import via.rider.util.ViaLogger;

/** Controller for in ride view body **/
public class InRidePresenter
        extends BaseRideController<InRideView>
        implements PaymentCallback, SeatCallback, ApiCallback{


    /**
     * Shared static logger; subclasses in the package use the same tag.
     */
    protected static final ViaLogger logger = ViaLogger.create(InRidePresenter.class);

    /**
     * Last meter string seen by onPersonalMeter, used to restart the fare timer only when the
     * value changes.
     */
    private String lastFareMeter;
    /**
     * Current fare countdown; replaced, never reused, each time startFareTimer runs.
     */
    private CountDownTimer fareTimer;
    /**
     * Supplier of the current ride, taken from the last ride-state response and passed to the view
     * on every detail or tipping refresh.
     */
    protected RideSupplier rideSupplier;
    Long rideId;
    Long riderId;
    private Long driverId;
    TippingOptions tippingOptions;
    boolean fareTimerRunning = false;

    /**
     * False while the current ride is boarded, true otherwise; set by each ride-state update and
     * exposed through isAutoShow.
     */
    private boolean autoShowAllowed = true;
    /**
     * When true, the next preselected tipping option is shown without the second
     * setTippingSelection call; it is cleared right after that one use.
     */
    boolean skipPreselect = false;
    /**
     * Handler whose pending messages are all dropped in hideView, so queued tipping work cannot
     * reach a hidden view.
     */
    Handler tippingHandler = new Handler(new TippingMessageHandler(this));
    /**
     * Last ride-state response; kept so tipping callbacks can refresh ride details after they
     * arrive.
     */
    private RideStateResponse rideStateResponse;
    /**
     * True only during one onSuccess(RideStateResponse) call, because that method resets it to
     * false at its end.
     */
    private boolean zoomModeAvailable;
    private InRideHeaderView inRideView2;
    /**
     * Width in pixels of the default display, read once in the constructor.
     */
    protected int screenWidth;

    /**
     * The header view is wired as the bottom-sheet state listener of the body view, so sheet
     * changes reach it directly.
     */
    public InRidePresenter(@NonNull InRideView view, @NonNull InRideHeaderView inRideView2) {
        super(view);
        this.inRideView2 = inRideView2;

        view.setBottomSheetStateLitener(inRideView2);
        // Screen width comes from the default display's size; Display.getSize fills the Point, and
        // only x is kept.
        WindowManager windowManager = (WindowManager) getContext2().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
        initInRideListeners();

        // Tipping option selections from the view are routed back through a listener that holds
        // this presenter.
        getView().setTippingListener(new TippingOptionsListener(this));
    }

    /**
     * Sends a tipping impression event; onSuccess(TippingOptions) calls it only when tipping was
     * not already visible.
     */
    private void trackTippingImpression() {
        AnalyticsLogger.logEvent("tipping_view_impression", MParticle.EventType.Other, new TippingAnalyticsMap(this));
    }

    /**
     * The fare info button opens tipping, and the in-ride and trip support buttons get their own
     * click listeners.
     */
    private void initInRideListeners() {
        getView().setFareInfoButtonClickListener(new TipClickListener(this));
        getView().setInRideSupportButtonClickListener(new SupportCenterClickListener(this));

        getView().setTripSupportButtonClickListener(new SpreadLoveClickListener(this));
    }

    /**
     * Cancels any running countdown before starting a new one, so at most one fare timer runs at a
     * time.
     */
    private void startFareTimer() {
        if (fareTimerRunning) {
            if (fareTimer != null) {
                logger.debug2("FARE_TIMER, cancel");
                fareTimer.cancel();
            }
            fareTimerRunning = false;
        }

        // New timer built with 60000 and 1000 as its two durations in milliseconds;
        // fareTimerRunning is set before start.
        fareTimer = new FareCountDownTimer(this,60000, 1000);
        fareTimerRunning = true;
        logger.debug2("FARE_TIMER, start");
        fareTimer.start();
    }

    /**
     * Without stored credentials no request is made; otherwise the share configuration is fetched
     * for the view's activity.
     */
    private void requestShareConfiguration() {
        if (!getCredentials().isPresent()) {
            return;
        }

        // The view's context is cast to BaseRiderActivity, so the view must live inside that kind
        // of activity.
        new ShareRequester().requestShareConfiguration((BaseRiderActivity) getView().getContext(), getCredentials().get(), false, new SharingConfigCallback(this));
    }

    protected void setTippingVisible(boolean visible){
        getView().setTippingVisible(visible);
    }

    @Override
    public boolean isAutoShow(){
        return autoShowAllowed;
    }

    @Override
    public void hideView() {
        // The header is reset before the body view is hidden, and the keyboard is only closed if
        // the view was still visible.
        inRideView2.resetInRideView();
        if (isViewVisible()) {
            KeyboardUtils.hideKeyboard(getView().getContext()); // Close keyboard when In Ride View is hidden
        }
        getView().setTripSupportButtonVisibility(View.GONE);
        super.hideView();

        // Other components learn about the hide through a VisibilityEvent(false); showView posts
        // the true counterpart.
        ViaRiderApplication.getInstance().getEventBus().post(new VisibilityEvent(false));

        // Long.MIN_VALUE acts as "no driver", so the next boarded update sees a different driver
        // id and requests tipping again.
        driverId = Long.MIN_VALUE;
        getView().resetToInitialState();
        tippingHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Runs on the main thread for any ApiErrorEvent posted on the bus and hands the error to the
     * tipping view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTippingError(@NonNull ApiErrorEvent event) {
        getView().showTippingError(event.getApiError());
    }

    public void showView() {
        super.showView();
        ViaRiderApplication.getInstance().getEventBus().post(new VisibilityEvent(true));

        // Trip support config is read from the heartbeat manager's current ride state whenever the
        // view is shown.
        getView().setTripSupportButtonConfig(HeartBeatManager.getInstance()
                .getRideState().getTripSupport());
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    /**
     * Expanded only counts while the view is visible; a hidden view returns false whatever its
     * sheet state.
     */
    public boolean isBottomSheetExpanded(){
        return isViewVisible() && getView().getBottomSheetState() == BottomSheetBehavior.STATE_EXPANDED;
    }

    public void collapseBottomSheet() {
        getView().collapseBottomSheet();
    }

    /**
     * Sum of three view heights; e.g. bottom view 200, meter 80 and support button 60 give 340.
     */
    public int getBottomPadding(){
        return getView().getBottomViewHeight() + getView().getPersonalMeterHeight()
                + getView().getSupportButtonHeight();
    }

    public int getTopPadding(){
        logger.debug2("IN_RIDE, topPadding = " + getView().getTopViewHeight());
        return (getView().getTopViewHeight());
    }

    public void hidePersonalMeter() {
        getView().hidePersonalMeter();
    }

    public void setAutoShowAllowed(boolean autoShowAllowed) {
        this.autoShowAllowed = autoShowAllowed;
    }

    @Override
    public void onError6(APIError apiError) {
        //no op
    }

    /**
     * A tipping failure logs the error, may clear tipping, and then refreshes ride details from
     * the stored response if one exists.
     */
    @Override
    public void onApiError(APIError apiError) {
        logger.debug2("Tipping error: " + apiError);
        if (!getView().isTippingVisible()) {
            setTippingVisible(false);
            getView().clearTipping();
        }
        // Reapplies details from the last ride-state response so the view stays current after the
        // failed tipping call.
        if (rideStateResponse != null) {
            updateRideDetails(rideStateResponse.getCurrentRideDetails());
        }

    }

    @Override
    public void onSuccess(PromoHeadersResponse promoHeadersResponse) {
        getView().setSpreadLoveTexts(promoHeadersResponse.getSpreadTheLoveBoxHeader(), promoHeadersResponse.getSpreadTheLoveBoxSubHeader());
    }

    @Override
    public void onError5(APIError apiError) {
        //no op
    }

    /**
     * Handles each ride-state update: stores it, records ride and rider ids, updates trip support,
     * then branches on ride status.
     */
    @Override
    public void onSuccess(RideStateResponse response, boolean isZoomModeAvailable) {
        rideStateResponse = response;
        zoomModeAvailable = isZoomModeAvailable;
        RideDetails currentRide = rideStateResponse.getCurrentRideDetails();
        // Auto-show stays allowed unless a current ride exists and is BOARDED.
        if (currentRide == null || currentRide.getRideStatus() != RideStatus.BOARDED) {
            autoShowAllowed = true;
        } else {
            autoShowAllowed = false;
        }
        rideSupplier = rideStateResponse.getRideSupplier();
        RideInfo rideInfo = null;

        if (currentRide != null) {
            rideId = currentRide.getRideId();
            if (currentRide.getRideInfo() != null) {
                rideInfo = currentRide.getRideInfo();
                riderId = rideInfo.getRiderId();
            }
        }

        getView().setTripSupportButtonConfig(response.getTripSupport());

        // The status branch is skipped entirely while the pending ride status is
        // SEARCHING_FOR_DRIVER or NO_AVAILABLE_DRIVER; a null pending status passes both checks.
        if ((rideStateResponse.getPendingRideStatus() == null || !rideStateResponse.getPendingRideStatus().equals(RideStatus.SEARCHING_FOR_DRIVER)) &&
                (rideStateResponse.getPendingRideStatus() == null || !rideStateResponse.getPendingRideStatus().equals(RideStatus.NO_AVAILABLE_DRIVER))
        ) {
            // With no current ride or no status the tipping sub header is cleared instead.
            if (rideStateResponse != null && currentRide != null && currentRide.getRideStatus() != null) {
                switch (currentRide.getRideStatus()) {
                    case BOARDED:
                        updateRideDetails(currentRide);
                        onTaboolaConfig(rideStateResponse.getTaboolaNewsfeedConfig());


                        // Tipping is requested only when the ride info asks for it; otherwise the
                        // tipping section is hidden.
                        if (rideInfo != null && rideInfo.isShowTipping()) {
                            // A null driver id, a new driver, or hidden tipping triggers a new
                            // request; e.g. driver 7 after driver 5 posts the event, while driver
                            // 7 again with tipping visible does not.
                            if (rideInfo.getDriverId() == null || !rideInfo.getDriverId().equals(driverId) || !getView().isTippingVisible()) {
                                driverId = rideInfo.getDriverId();
                                postRangeEvent(null, null);
                            }

                            // The driver photo is shown only when driver info exists and has a
                            // non-empty image link.
                            if (rideInfo.getDriverInfo() != null && !TextUtils.isEmpty(rideInfo.getDriverInfo().getImageLink())) {
                                getView().setDriverPhoto(rideInfo.getDriverInfo().getImageLink());
                                getView().setDriverPhotoVisibility(View.VISIBLE);
                            } else {
                                getView().setDriverPhotoVisibility(View.GONE);
                            }
                        } else {
                            setTippingVisible(false);
                        }

                        // Support shortcut visibility follows the feature toggle on every boarded
                        // update.
                        getView().setInRideSupportButtonVisibility(
                                featureToggleRepository.showSupportShortcutInRide() ?
                                        View.VISIBLE : View.GONE);
                        break;
                    // Terminal statuses clear tipping and hide the view, but only when the update
                    // came with zoom mode available.
                    case NO_SHOW:
                    case CANCELLED:
                    case PICKUP_MISSED:
                        if (isZoomModeAvailable) {
                            getView().clearTipping();
                            getView().setTippingSubHeader("");
                            hideView();
                        }
                    default:
                        break;
                }
            } else {
                getView().setTippingSubHeader("");
            }
        }
        // Reset so later updateRideDetails calls from the tipping callbacks do not show the zoom
        // button.
        zoomModeAvailable = false;
    }

    /**
     * Applies the supplier, requests share configuration and, when ride info exists, shows the
     * view and updates the personal meter.
     */
    private void updateRideDetails(RideDetails currentRide) {
        // Only true when reached from within onSuccess(RideStateResponse), since that method
        // clears the flag afterwards.
        if (zoomModeAvailable) {
            getView().setInRideZoomModeButtonVisibility(View.VISIBLE);
        }

        getView().setRideSupplier(rideSupplier);
        requestShareConfiguration();

        if (currentRide != null && currentRide.getRideInfo() != null) {
            // The view is shown and InRideStartedEvent posted only on the hidden-to-visible
            // transition, not on every update.
            if (!isViewVisible()) {
                showView();
                postEvent(new InRideStartedEvent());
            }
            postEvent(new LocationEvent(false));
            // The personal meter appears only for SHARED_TAXI rides that carry a meter; any other
            // case hides it.
            if (rideSupplier == RideSupplier.SHARED_TAXI && currentRide.getRideInfo().getPersonalMeter() != null) {
                onPersonalMeter(currentRide.getRideInfo().getPersonalMeter());
            } else {
                hidePersonalMeter();
            }
        }
    }

    void setSharingOptions(List<SharingOption> options) {
        getView().setSharingOptions(options);
    }

    /**
     * Sends the rider's tip: the chosen option's index, or a custom amount in cents, which wins
     * when both are given.
     */
    void selectTip(Integer chosenIndex, Integer customCentsAmount) {
        postEvent(new RangeEvent(chosenIndex, customCentsAmount));
    }

    /**
     * Builds the tipping section from the response, or hides it when the response is null, then
     * refreshes ride details.
     */
    @Override
    public void onSuccess(@Nullable TippingOptions tippingOptions) {
        logger.debug2("Tipping response: " + tippingOptions);
        this.tippingOptions = tippingOptions;
        if (tippingOptions != null) {
            // Checked before setTippingVisible(true) below, so the impression is logged once per
            // hidden-to-visible change.
            if (!getView().isTippingVisible()) {
                trackTippingImpression();
            }
            // An empty currency falls back to the app's default custom-tip currency string.
            getView().setTippingCurrency(TextUtils.isEmpty(tippingOptions.getCurrency()) ? getResources2().getString(R.string.custom_tip_default_currency) : tippingOptions.getCurrency());
            getView().setRideSupplier(rideSupplier);
            List<TippingOption> options = tippingOptions.getTippingObjects();
            // The manual option is appended to the list returned by getTippingObjects, so it
            // always comes last.
            if (tippingOptions.getManualTippingObject() != null) {
                options.add(tippingOptions.getManualTippingObject());
            }
            // The sub header is taken from the chosen option only when the index is in range; e.g.
            // three options plus a manual one give size 4, so index 3 selects the manual option's
            // subtext.
            if (tippingOptions.isPreSelected() && tippingOptions.getChosenIndex() != null && tippingOptions.getChosenIndex().intValue() < options.size()) {
                getView().setTippingSubHeader(options.get(tippingOptions.getChosenIndex()).getSubtext());
            }
            getView().setTippingOptions(options);
            // Preselection needs both the flag and an index; otherwise any previous selection is
            // cleared.
            if (tippingOptions.isPreSelected() && tippingOptions.getChosenIndex() != null) {
                getView().setTippingSelection(tippingOptions.getChosenIndex());
                // The second selection call with false runs unless skipPreselect was set, and the
                // flag is consumed either way.
                if (!skipPreselect) {
                    getView().setTippingSelection(tippingOptions.getChosenIndex().intValue(), false);
                }
                skipPreselect = false;
            } else {
                getView().clearTippingSelection();
            }
            getView().setTippingHeader(tippingOptions.getTitle());

            setTippingVisible(true);
        } else {
            setTippingVisible(false);
        }
        // Ride details are refreshed from the stored state so the view is shown if tipping arrived
        // first.
        if (rideStateResponse != null) {
            updateRideDetails(rideStateResponse.getCurrentRideDetails());
        }
    }

    /**
     * Posts a RangeEvent with the given bounds; the boarded branch posts it with both null.
     */
    protected void postRangeEvent(@Nullable Integer lower, @Nullable Integer higher) {
        postEvent(new RangeEvent(lower, higher));
    }

    /**
     * Passes the boarded config to the view and, when present, restyles the header for the dropoff
     * state.
     */
    public void onTaboolaConfig(@Nullable RideBoardedStatus taboolaNewsfeedConfig) {
        getView().setTaboolaConfig(taboolaNewsfeedConfig);

        if (taboolaNewsfeedConfig != null) {
            inRideView2.setInRideHeaderText(taboolaNewsfeedConfig.getDropoffHeader());
            inRideView2.setInRideSubHeaderText(taboolaNewsfeedConfig.getDropoffSubHeader());
            // Approaching dropoff switches the header to an accent background with white bold text
            // and hides the icon; otherwise a white background with accent medium text and the
            // icon shown.
            boolean approachingDropoff = taboolaNewsfeedConfig.isApproachingDropoff();
            inRideView2.setInRideViewBackgroundColor(approachingDropoff ? R.color.colorAccent :  R.color.white);
            inRideView2.setInRideDoIconVisibility(approachingDropoff  ? View.GONE : View.VISIBLE);
            inRideView2.setInRideMenuIconColor(approachingDropoff ? R.color.white : R.color.colorPrimary);
            inRideView2.setInRideHeaderTextColor(approachingDropoff ? R.color.white : R.color.colorAccent);
            inRideView2.setInRideHeaderTextFont(approachingDropoff ?  R.string.typeface_bold : R.string.typeface_medium);

            inRideView2.setInRideSubHeaderTextColor(!approachingDropoff ? R.color.main_dark_color : R.color.white);
            inRideView2.setInRideSubHeaderTextFont(approachingDropoff ?  R.string.typeface_regular : R.string.typeface_light);
        }
    }

    /**
     * Shows the meter if needed, sets value and currency, and restarts the fare countdown on a new
     * value.
     */
    public void onPersonalMeter(PersonalMeter meter) {
        if (!getView().isPersonalMeterVisible()) {
            getView().showPersonalMeter();
        }
        getView().setPersonalMeter(meter.getMeter());
        getView().setCurrency(meter.getCurrency());

        // An empty last value or a different meter string restarts the timer; e.g. 12.40 then
        // 12.60 restarts it, a repeated 12.60 leaves it running.
        if (TextUtils.isEmpty(lastFareMeter) || !lastFareMeter.equals(meter.getMeter())) {
            logger.debug2("FARE_TIMER, new value, start");
            lastFareMeter = meter.getMeter();
            startFareTimer();
            getView().stopFareProgress();
        }
    }

    /**
     * Forwards a bottom-sheet state value straight to the view.
     */
    public void setBottomSheetState(int bottomSheetState) {
        getView().setBottomSheetState(bottomSheetState);
    }
}
