/*
 * Drives the bottom sheet shown while a rider waits for an accepted ride. drawAcceptedRideInfo
 * takes each ride update, fills the view with pickup, vehicle, driver, QR scan and call-driver
 * details, and ends by calling showView. showView and hideView post BottomSheetStateEvent and
 * MapPaddingEvent. When the view is first shown, showView also fixes the sheet's initial state
 * and, if an A/B flag is on, starts a one-shot timer that collapses the sheet. onStateChanged
 * receives sheet changes through the callback the constructor registers; it cancels that timer and
 * logs drawer interactions. Fields such as rideId, etaDescription, noShowNotified and
 * lastAnnouncementTime keep state from one drawAcceptedRideInfo call to the next, so repeated
 * updates for the same ride are handled incrementally.
 */
package via.rider.controllers;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.mparticle.MParticle;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import tours.tpmr.R;

import via.rider.AppDefaults;
import via.rider.ViaRiderApplication;
import via.rider.components.CustomButton;
import via.rider.components.QrScanView;
import via.rider.components.map.AcceptedProposalTopView;
import via.rider.components.map.AcceptedProposalView;
import via.rider.eventbus.event.BottomSheetStateEvent;
import via.rider.eventbus.event.HostEvent;
import via.rider.eventbus.event.MapPaddingEvent;
import via.rider.eventbus.event.ScanSucceededEvent;
import via.rider.frontend.entity.location.Coordinates;
import via.rider.frontend.entity.profile.PersonName;
import via.rider.frontend.entity.ride.DriverState;
import via.rider.frontend.entity.ride.DriverStateType;
import via.rider.frontend.entity.ride.RideInfo;
import via.rider.frontend.entity.ride.RideSupplier;
import via.rider.frontend.error.APIError;
import via.rider.frontend.responses.ProposalResponse;
import via.rider.address.view.BooleanRequester;
import via.rider.address.view.BottomSheetCallback;
import via.rider.address.view.BottomSheetDefaults;
import via.rider.callbacks.ShareCallback;
import via.rider.repository.ABTestingRepository;
import via.rider.repository.RideRepository;
import via.rider.repository.RiderConfigurationRepository;
import via.rider.util.AnalyticsLogger;
import via.rider.util.Optional;
import via.rider.util.SupplierUtils;
import via.rider.util.UserNameFormatter;
import via.rider.util.ViaLogger;
import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Controller to control view that has all the information to be displayed when
 * the proposal was accepted.
 */
public class AcceptedProposalController extends BaseRideController<AcceptedProposalView>
                                        implements ShareCallback, BottomSheetCallback {

    protected static final ViaLogger LOG = ViaLogger.create(AcceptedProposalController.class);

    /**
     * Set from the proposal response in onSuccess and overwritten on every drawAcceptedRideInfo
     * call; the call-driver listener reads it at click time.
     */
    protected RideSupplier rideSupplier;
    protected String rideIdText;
    /**
     * Pickup ETA text from the previous update, compared with the new one to decide whether to
     * make an accessibility announcement.
     */
    protected String etaDescription;
    protected String pendingText;
    protected String offset;
    /**
     * Stored by drawAcceptedRideInfo and checked by isActivityDestroyed before image loading.
     */
    protected Activity activity;
    private boolean vanHasPhoto = false;
    /**
     * Ride drawn last; a different id in drawAcceptedRideInfo resets sheetExpanded to false.
     */
    Long rideId;
    String sessionId;
    /**
     * Cleared to null by hideView and refilled only when a ride update carries a pickup location.
     */
    Coordinates driverStateSupplier;
    // Pickup address and corner for street view; driverStateSupplier holds the pickup position.
    String pickupAddress;
    String pickupCorner;
    Double proposalPrice;
    /**
     * Passenger count from the latest ride info, 0 when it has none; hideView resets it to 0.
     */
    int passengerCount;
    // Set once the no-show impression was logged for secondsToNoShow == 0,
    // reset as soon as secondsToNoShow has another value or is missing.
    private boolean noShowNotified = false;

    /**
     * Changed only through setSheetExpanded, except that a switch to a new ride id forces it back
     * to false.
     */
    private boolean sheetExpanded;

    /**
     * Wall-clock millis of the last ETA announcement; it starts at 0, so the first comparison
     * always exceeds the 30-second window.
     */
    private long lastAnnouncementTime;

    private boolean driverImageAvailable = false;
    /**
     * State that showView opens the sheet in when no scan layout is shown.
     */
    private static final int SHEET_EXPANDED_ON_DEMAND = BottomSheetBehavior.STATE_EXPANDED;
    /**
     * State the auto-hide timer locks the sheet to; onStateChanged treats it, like expanded, as a
     * settled state.
     */
    private static final int SHEET_COLLAPSED_AUTOMATIC = BottomSheetBehavior.STATE_COLLAPSED;

    private final View.OnClickListener acceptedProposalClickListener = new AcceptedProposalClickListener(this);

    /**
     * Cancellation timer for the bottom sheet auto-hide
     */
    private Disposable autoHideTimer;
    private ABTestingRepository abTestingRepository;
    /**
     * Label for the cause of the next sheet state change: the auto-hide timer sets "automatic",
     * and onStateChanged sets it back to "swipe" after logging the interaction.
     */
    String bottomSheetTrigger = "swipe";
    /**
     * Optional shortcut view, given only through the two-argument constructor; when it is null,
     * every shortcut update is skipped.
     */
    private View supportShortcutView;

    /**
     * Create Controller with a handle to its view
     *
     * @param view the controller view.
     */
    public AcceptedProposalController(@NonNull AcceptedProposalView view) {
        super(view);

        abTestingRepository = new ABTestingRepository(ViaRiderApplication.getInstance());

        // Registers this controller for the view's sheet changes, so onStateChanged and onSlide
        // run when the sheet moves.
        view.setBottomSheetStateCallback(this);
    }

    public AcceptedProposalController(@NonNull AcceptedProposalView view, View supportShortcutView) {
        this(view);
        this.supportShortcutView = supportShortcutView;
    }

    /**
     * Disposes any pending auto-hide timer and clears the field, so calling it again with no timer
     * does nothing.
     */
    private void cancelAutoHideTimer() {
        LOG.debug2("WFR_BottomSheet: dispose bottom sheet autohide timer");
        Disposable timer = autoHideTimer;
        if (timer != null) {
            timer.dispose();
        }
        autoHideTimer = null;
    }

    /**
     * Create a call driver onClick listener
     *
     * @return The OnClickListener
     */
    private View.OnClickListener createCallDriverListener() {
        // The listener reads rideSupplier when the click happens, not when the listener is
        // created, so it posts the latest supplier.
        return view -> {
            LOG.debug2("Call driver");
            ViaRiderApplication app = ViaRiderApplication.getInstance();
            app.getEventBus().post(new HostEvent(rideSupplier));
        };
    }

    /**
     * Returns the ride id stored in RideRepository as a decimal string, or null when none is
     * stored.
     */
    final String getRideId3() {
        Optional<Long> rideId = new RideRepository(getContext2()).getRideId();
        return rideId.isPresent() ? String.valueOf(rideId.get()) : null;
    }

    /**
     * Returns the welcome name used in the scan layout
     */
    @Nullable
    private String getWelcomeName() {
        String userName = null;
        PersonName personName = SupplierUtils.getOrNull(() -> ViaRiderApplication.getInstance()
                .getCacheStore().getAccount().getRiderAccount().getRiderProfile().getName());
        if (personName != null) {
            userName = UserNameFormatter.formatUserName(getContext2(),
                    new RiderConfigurationRepository(getContext2()), personName);
        } else {
            LOG.warn2("No user name was found, returning null");
        }

        return userName;
    }

    /**
     * Enables/disables the support shortcut visibility
     */
    private void updateSupportShortcut() {
        if (supportShortcutView != null) {
            // When the toggle is off, the shortcut is hidden outright, with no animation.
            if (featureToggleRepository.showSupportShortcutInWfr()) {
                supportShortcutView.setOnClickListener(new SupportCenterClickListener2(this));
                // The fade-in runs only when the view is not visible yet, so repeated showView
                // calls do not restart it.
                if (supportShortcutView.getVisibility() != View.VISIBLE) {
                    // Alpha goes from AppDefaults.MIN_FRACTION to MAX_FRACTION over 500 ms;
                    // visibility is set first so the fade can be seen.
                    ObjectAnimator animator = ObjectAnimator.ofFloat(supportShortcutView, "alpha",
                            AppDefaults.MIN_FRACTION.floatValue(), AppDefaults.MAX_FRACTION.floatValue())
                            .setDuration(500);
                    supportShortcutView.setVisibility(View.VISIBLE);
                    animator.start();
                }
            } else {
                supportShortcutView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Checks whether the activity is destroyed
     */
    private boolean isActivityDestroyed() {
        // A null activity counts as not destroyed, so images still load before any activity has
        // been stored.
        return activity != null && activity.isDestroyed();
    }

    private void trackScanQrFailed() {
        AnalyticsLogger.logEvent("camera_scan_qr_failed",
                MParticle.EventType.Transaction, new RideRetryParams(this));
    }

    private void postScanSucceeded() {
        ViaRiderApplication.getInstance()
                .getEventBus()
                .post(new ScanSucceededEvent());
    }

    /**
     * A visible sheet uses the bottom and top view heights as map padding; a hidden one uses 0 at
     * the bottom and the map_marker_padding_top dimension at the top.
     */
    private void updateMapPadding(boolean isSheetVisible) {
        postEvent(new MapPaddingEvent(
                isSheetVisible ? getView().getBottomViewHeight() : 0,
                isSheetVisible ? getView().getTopViewHeight() :
                        getResources2().getDimensionPixelOffset(R.dimen.map_marker_padding_top)
        ));
    }

    private void updateCallDriverLayout(boolean showCallDriverLayout) {
        // Acts only when the requested visibility differs from the current one: it installs a new
        // listener, or clears it with null, and then recomputes padding for a visible sheet.
        if (getView().isCallDriverVisible() != showCallDriverLayout) { // update only when needed
            LOG.debug2("CHECK_NO_SHOW, showCallDriverLayout: " + showCallDriverLayout);
            getView().setCallDriverClickListener(showCallDriverLayout ? createCallDriverListener() : null);
            updateMapPadding(true);
        }
    }

    /**
     * Hides the sheet and the call driver button.
     */
    public void resetSheet() {
        hideView();
        hideCallDriverButton();
        getView().setCallDriverState(false, false);
    }

    public void disablePassengerChange() {
        getView().disablePassengerChange();
    }

    public void resetTopViewToDefault() {
        getView().resetTopViewToDefault();
    }

    public boolean hasEtaDescription() {
        return !TextUtils.isEmpty(etaDescription);
    }

    /**
     * Overriding to clear the value
     */
    @Override
    public void hideView() {
        // The van flipper is reset before the base class hides the view.
        getView().resetVanFlipper();
        super.hideView();
        // Cancels the timer so that a hidden sheet is not collapsed later by a pending timer.
        cancelAutoHideTimer();
        ViaRiderApplication
            .getInstance()
            .getEventBus()
            .post(new BottomSheetStateEvent(false));

        if (supportShortcutView != null) {
            supportShortcutView.setVisibility(View.GONE);
        }

        // mark the values to nulls
        driverStateSupplier = null;
        proposalPrice = null;
        passengerCount = 0;

        // Restores the default top view, then applies the padding for a hidden sheet.
        getView().resetTopViewToDefault();
        updateMapPadding(false);
    }

    /**
     * Overriding to trigger the autohide.
     */
    @Override
    public void showView() {
        // The initial state and the timer are set only on the change from hidden to visible, so
        // updates that arrive while the sheet is shown neither move it nor restart the timer.
        if (!isViewVisible()) {
            LOG.debug2("WFR_BottomSheet: autohide timer");
            // An open scan layout starts the sheet collapsed; otherwise it starts expanded.
            int initialState = getView().isScanLayoutShown() ?
                    BottomSheetBehavior.STATE_COLLAPSED : SHEET_EXPANDED_ON_DEMAND;
            ViaRiderApplication
                .getInstance()
                .getEventBus()
                .post(new BottomSheetStateEvent(true));
            // Any earlier timer is cancelled before a new one may start, so at most one is
            // pending.
            cancelAutoHideTimer();
            getView().setInitialBottomSheetState(initialState);
            getView().lockBottomSheetAt(initialState, false);
            // The auto-collapse runs only when the A/B flag is on, and the flag counts as off when
            // it has no value.
            if (abTestingRepository.isABBooleanEnabled("collapse_cancel_ride_drawer", false)) {
                int seconds = abTestingRepository.getABIntegerVariable(
                        "drawer_auto_collapse_time_in_sec",
                        AppDefaults.DRAWER_AUTO_COLLAPSE_TIME_IN_SEC).intValue();
                // The collapse fires once after the A/B-configured delay, for example 10 seconds,
                // on the scheduler from AndroidSchedulers.mainThread(); the trigger is marked automatic so the following
                // state change can be told apart from a swipe.
                autoHideTimer = Completable.timer(seconds, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(() -> {
                            bottomSheetTrigger = "automatic";
                            getView().lockBottomSheetAt(SHEET_COLLAPSED_AUTOMATIC, false);
                        });
            }
        }
        // From here on the steps run on every call, including when the sheet is already visible.
        super.showView();
        getView().enableVanCle();
        // Shows the support shortcut if enabled and animates
        // the visibility
        updateSupportShortcut();
        // Reinstalls the boarding-pass listener created with this controller's fields.
        getView().setBoardingPassClickListener(boardingPassClickListener);
        // A tap on the pickup address opens the pickup spot in street view.
        getView().findViewById(R.id.tvPickupAddress).setOnClickListener(new StreetViewClickListener(this));
        // Reapplies the visible-sheet padding, since view heights may have changed after the
        // update.
        updateMapPadding(true);
    }

    public CustomButton getBoardRideButton2() {
        return getView().getBoardRideButton();
    }

    public CustomButton getCancelRideButton2() {
        return getView().getCancelRideButton();
    }

    public String getPickupEtaDescription() {
        return etaDescription;
    }

    public RideSupplier getRideSupplier() {
        return rideSupplier;
    }

    public void hideCallDriverButton() {
        getView().setCallDriverBtnVisibility(View.INVISIBLE);
    }

    /**
     * @return {@code true} if the driver image link is available; otherwise {@code false}
     */
    public boolean isDriverImageAvailable() {
        return driverImageAvailable;
    }

    /**
     * @return {@code true} if the van photo link is available; otherwise {@code false}
     */
    public boolean isVanImageAvailable() {
        return vanHasPhoto;
    }

    public boolean hasPassengersIcon() {
        return getView().hasTopViewState(AcceptedProposalTopView.ViewState.PASSENGERS);
    }

    /**
     * True only after the no-show impression has been logged for the current stretch in which
     * secondsToNoShow is 0.
     */
    public boolean isDriverNoShow() {
        return noShowNotified;
    }

    public boolean isScanLayoutShown() {
        return getView().isScanLayoutShown();
    }

    public boolean isSheetExpanded() {
        return sheetExpanded;
    }

    /**
     * Calls the base showView directly, skipping this class's showView, so the reassigning state
     * gets no BottomSheetStateEvent, timer, shortcut or padding update.
     */
    private void showDriverState(String driverState, String stateText) {
        super.showView();
        getView().showDriverState(driverState,
                stateText);
    }

    private void trackScanResult(boolean value) {
        AnalyticsLogger.logEvent("camera_scan_qr_result",
                MParticle.EventType.Transaction,
                new RideResultParams(this, value));
    }

    public void setEtaDescription(String etaDescription) {
        this.etaDescription = etaDescription;
    }

    public void setCanUpdatePassengersIcon2(boolean visibility) {
        getView().setCanUpdatePassengersIcon(visibility);
    }

    public void setSheetExpanded(boolean sheetExpanded) {
        this.sheetExpanded = sheetExpanded;
    }

    /**
     * byUser picks the analytics action: "open" when true, "auto" when false.
     */
    public void openScanPopup(boolean byUser) {
        trackScanToggle(true, byUser);
        getView().setShowScanPopup(true);
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    @Override
    public void onSuccess(ProposalResponse proposalResponse) {
        LOG.debug2("Accepted_proposal: onAcceptProposalResponse()");
        this.rideSupplier = proposalResponse.getRideSupplier();
    }

    public void drawAcceptedRideInfo(RideInfo rideInfo, RideSupplier rideSupplier, Activity activity,
                                     Long rideId,
                                     boolean showCallDriverLayout,
                                     boolean showBoardingPassLayout,
                                     Boolean shared,
                                     @Nullable Integer scanCode,
                                     BooleanRequester isDemoSession) {
        LOG.debug2("Accepted_proposal: drawAcceptedRideInfo()");

        // The view and the fields receive the supplier before the pickup check, so they update
        // even when the method returns early.
        getView().setRideSupplier(rideSupplier);

        this.activity = activity;
        this.rideSupplier = rideSupplier;

        // Without a pickup, nothing else is drawn and the sheet is not shown.
        if (rideInfo == null || rideInfo.getPickup() == null) {
            return;
        }

        // Reset the expanded state if we're tracking a different ride
        if (!rideId.equals(this.rideId)) {
            setSheetExpanded(false);
        }
        this.rideId = rideId;

        getView().setCancelButtonText(rideInfo.getCancelRideButtonText());
        getView().setBoardButtonTextOrHide(rideInfo.getBoardRideButtonText());

        passengerCount = SupplierUtils.toOptional(rideInfo::getPassengers).orElse(0);

        // A null shared counts as not shared, and a SHARED_TAXI supplier never allows passenger
        // changes.
        boolean canUpdatePassengers = (shared != null && shared) && (rideSupplier != RideSupplier.SHARED_TAXI);
        // Passenger editing is enabled only when the maximum allowed count is above 1; with a
        // maximum of 1, the count is shown read-only.
        getView().setTopViewInfo(passengerCount,
                featureToggleRepository.getMaxAllowedPassengersCount(), featureToggleRepository.getMaxAllowedPassengersCount() > 1 && canUpdatePassengers);
        // Precedence groups the condition as empty OR (set AND changed) OR older than 30 s. For
        // example, the same ETA text again 10 s after the last announcement is not announced,
        // while the same text 31 s after it is announced.
        long durationSinceLastAnnounce = System.currentTimeMillis() - lastAnnouncementTime;
        // Announce if ETA undefined or changed, or more than 30 seconds after the last announcement
        if(TextUtils.isEmpty(etaDescription) || !TextUtils.isEmpty(etaDescription) &&
                !etaDescription.equals(rideInfo.getPickup().getEtaDescription()) ||
                durationSinceLastAnnounce > 30000) {
            getView().announceForAccessibility(rideInfo.getPickup().getEtaDescription());
            lastAnnouncementTime = System.currentTimeMillis();
        }
        // Stored after the comparison, so the next update compares against this one.
        etaDescription = rideInfo.getPickup().getEtaDescription();

        // Without a location, the pickup address, corner and coordinates keep their previous
        // values.
        if(rideInfo.getPickup().getLocation() != null) {
            getView().setPickupAddress(rideInfo.getPickup().getLocation().getDescription());
            pickupAddress = rideInfo.getPickup().getLocation().getDescription();
            pickupCorner = rideInfo.getPickup().getLocation().getCornerShortDescription();
            driverStateSupplier = rideInfo.getPickup().getLocation().getLatlng();
        }

        // An empty header leaves the previous title in place.
        if (!TextUtils.isEmpty(rideInfo.getHeader())) {
            getView().setTitle(rideInfo.getHeader());
        }

        // Act differently if case driver is reassigning
        DriverState driverState = rideInfo.getDriverState();
        // A reassigning driver shows only the state title and subtitle and returns, skipping scan,
        // vehicle, driver and call-driver updates and this class's showView.
        if (driverState != null && DriverStateType.reassigning.equals(driverState.getDriverStateType())) {
            showDriverState(driverState.getTitle(), driverState.getSubTitle());
            return;
        }

        // Scan listeners are installed only when a code is expected; createScanResultListener
        // relies on this to compare against a non-null code.
        if (scanCode != null) {
            getView().setScanClickListener(view -> {
                trackScanToggle(true, true);
                // The popup opens from the callback passed to isDemoSession.request, not directly
                // in the click.
                isDemoSession.request(
                        sessionId -> getView().setShowScanPopup(true)
                );
            });

            getView().setScanCloseClickListener(view -> {
                trackScanToggle(false, true);
                getView().setShowScanPopup(false);
            });

            getView().setScanTryAgainClickListener(createScanRetryListener());

            getView().setScanResultListener(createScanResultListener(scanCode));
        }

        // The scan layout is shown only when a scan code is present
        getView().setScanLayoutVisible(scanCode != null);
        // getWelcomeName may return null, and that null goes into the welcome format.
        getView().setScanViewTitle(getContext2().getString(R.string.welcome, getWelcomeName()));

        getView().setVanNumberText(rideInfo.getVanInfo().getPlateNumberStr(),
                rideInfo.getVanInfo().getPlateNumber());

        // The CLE line is hidden when the second van description is empty and shown with that text
        // otherwise.
        if (TextUtils.isEmpty(rideInfo.getVanInfo().getVanDescriptionSecond())) {
            getView().setViaCleVisibility(View.GONE);
        } else {
            getView().setViaCleText(rideInfo.getVanInfo().getVanDescriptionSecond());
            getView().setViaCleVisibility(View.VISIBLE);
        }

        String plateNumber = rideInfo.getVanInfo().getPlateNumber();
        String vanModel = null;
        if (TextUtils.isEmpty(rideInfo.getVanInfo().getVanModel())) {
            getView().setVanIdentifierVisibility(View.GONE); // explicitly hide
        } else {
            vanModel = rideInfo.getVanInfo().getVanModel();
            getView().setVanIdentifier(vanModel);
            getView().setVanIdentifierVisibility(View.VISIBLE);
        }

        // Joins the model and plate phrases with a space; when both are empty the content
        // description is left unchanged.
        String talkback = "";
        if (!TextUtils.isEmpty(vanModel)) {
            talkback += getResources2().getString(R.string.talkback_wait_for_ride_vehicle_model, vanModel);
        }
        if (!TextUtils.isEmpty(plateNumber)) {
            talkback += " " +
                    getResources2().getString(R.string.talkback_wait_for_ride_via_number, plateNumber);
        }
        if (!TextUtils.isEmpty(talkback)) {
            getView().setVanIconContentDescription(talkback);
        }

        String firstName = SupplierUtils.getOrNull(() ->
                rideInfo.getDriverInfo().getName().getFirstName());
        String lastName = SupplierUtils.getOrNull(() ->
                rideInfo.getDriverInfo().getName().getLastName());

        boolean driverNameUnavailable = false;
        // With both names present, the format receives the first name and the first character of
        // the last name; with only one name, that name is shown as it is.
        if (!TextUtils.isEmpty(firstName) && !TextUtils.isEmpty(lastName)) {
            getView().setDriverName(
                    getResources2().getString(R.string.accepted_proposal_driver_name, firstName, lastName.charAt(0)));
        } else if (!TextUtils.isEmpty(firstName)) {
            getView().setDriverName(firstName);
        } else if (!TextUtils.isEmpty(lastName)){
            getView().setDriverName(lastName);
        } else {
            LOG.warn2("DriverInfo is received but driver name is missing");
            getView().setDriverName(null);
            // Combined with driverIconUnavailable, so driver info is hidden only when neither the
            // name nor the icon can be shown.
            driverNameUnavailable = true;
        }

        vanHasPhoto = !TextUtils.isEmpty(rideInfo.getVanInfo().getPhotoUrl());
        driverImageAvailable = !TextUtils.isEmpty(
                SupplierUtils.getOrNull(() -> rideInfo.getDriverInfo().getImageLink()));

        boolean driverIconUnavailable = false;
        // A destroyed activity prevents image loading even when links exist, and the driver then
        // counts as having no icon.
        boolean isActivityActive = !isActivityDestroyed();
        if (driverImageAvailable && isActivityActive) {
            getView().loadDriverImage(rideInfo.getDriverInfo().getImageLink(),
                    new ImageLoadListener(this));
        } else {
            getView().resetDriverIcon();
            driverIconUnavailable = true;
        }

        if (vanHasPhoto && isActivityActive) {
            getView().loadVanImages(rideInfo.getVanInfo().getPhotoUrl(),
                    new ImageLoadListener2(this));

        } else {
            getView().resetVanIcons();
        }

        LOG.debug2("CHECK_NO_SHOW, Accepted_proposal: drawAcceptedRideInfo(), secondsToNoShow: "
                + rideInfo.getSecondsToNoShow());
        updateCallDriverLayout(showCallDriverLayout);
        // A no-show holds only when secondsToNoShow is exactly 0; a null or non-zero value means
        // no no-show.
        boolean driverNoShow = rideInfo.getSecondsToNoShow() != null
          && rideInfo.getSecondsToNoShow() == 0;
        getView().setCallDriverState(driverNoShow, showCallDriverLayout);
        // The reset lets the impression be logged again if the countdown later returns to 0.
        if (!driverNoShow) {
            noShowNotified = false;
        }
        // Logs once for each stretch of zeros: updates with 0 and then 0 log once, while 0, 5, 0
        // log twice.
        if (driverNoShow && !noShowNotified) {
            noShowNotified = true;
            AnalyticsLogger.logEvent("no_show_notification_impression",
                    MParticle.EventType.Other,
                    new RideDetailsParams(this, rideId, rideInfo));
        }

        // Driver info also stays hidden while the boarding pass is shown, because the two layouts
        // are not displayed together.
        boolean showDriverInfo = featureToggleRepository.showDriverInfoInWaitForRide() &&
          !(driverNameUnavailable && driverIconUnavailable) && !showBoardingPassLayout;
        getView().updateDriverInfoLayout(showDriverInfo);

        getView().setBoardingPassVisible(showBoardingPassLayout);
        getView().invalidate();
        // Showing comes last, after all view content is set.
        showView();
    }

    /**
     * Created with the controller and installed on the view by each showView call.
     */
    private View.OnClickListener boardingPassClickListener = new BoardingPassClickListener(this);

    private void trackScanToggle(boolean open, boolean byUser) {
        // Maps the flags to an action: open=false gives "close", open with byUser gives "open",
        // and open without byUser gives "auto".
        String action = !open ? "close" :
                        byUser ? "open" :
                                "auto";

        AnalyticsLogger.logEvent("camera_scan_qr_toggle",
                MParticle.EventType.Transaction,
                new RideActionParams2(this, action));
    }


    /**
     * Create scan retry listener
     *
     * @return The view click listener
     */
    private View.OnClickListener createScanRetryListener() {
        // Retry puts the scanner back into processing and logs a failed-scan event.
        return view -> {
            getView().setScanProcessing(true);
            trackScanQrFailed();
        };
    }

    /**
     * Create scan result listener
     *
     * @param scanCode the code to validate with
     * @return the result listener
     */
    private QrScanView.ScanResultListener createScanResultListener(Integer scanCode) {
        // Parses the scanned text as an integer and compares it with the expected code; for
        // example, "1234" against 1234 succeeds and posts ScanSucceededEvent.
        return scannedCode -> {
            try {
                boolean success = Integer.parseInt(scannedCode) == scanCode;
                getView().setScanResult(success);
                if (success) {
                    postScanSucceeded();
                }
                trackScanResult(success);
            } catch (NumberFormatException e) {
                getView().setScanResult(false);
            }
        };
    }

    public void setTopViewState(int topViewState) {
        getView().setTopViewState(topViewState);
    }

    @Override // BottomSheetCallback
    public void onStateChanged(@NonNull View bottomSheet, int newState) {
        LOG.debug2("WFR_BottomSheet: bottom sheet state changed to " + newState);

        // Cancel the timer on any state change
        cancelAutoHideTimer();

        // Dragging and other transitional states are ignored; only settled collapsed or expanded
        // states log and adjust padding.
        if (newState == SHEET_COLLAPSED_AUTOMATIC || newState == BottomSheetBehavior.STATE_EXPANDED) {
            // Sheet state is set to one of the collapsed/expanded states, so make sure padding is correct
            updateMapPadding(isViewVisible());

            AnalyticsLogger.logEvent("wait_for_ride_drawer_interaction",
                MParticle.EventType.Navigation,
                new DrawerAnalyticsParams(this, newState));
            // Set back to "swipe" so that the next change counts as a swipe unless the timer marks
            // it again.
            bottomSheetTrigger = "swipe";
        }
    }

    /**
     * API errors are ignored by this controller.
     */
    @Override
    public void onError3(APIError apiError) { }

    @Override
    public int getStateToPerformCloseAction() {
        return BottomSheetDefaults.defaultCloseState(this);
    }

    public void setBottomSheetStateWithCallback(int v, @NonNull BottomSheetCallback callback) {
        getView().setBottomSheetStateWithCallback(v, callback);
    }

    @Override
    public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        BottomSheetDefaults.defaultOnSlide(this, bottomSheet, slideOffset);
    }
}
