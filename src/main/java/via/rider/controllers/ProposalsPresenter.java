/*
 * Presents ride proposals from a server response on a SuggestedProposalView, keeps the user's
 * selection, and runs a countdown for the selected proposal's expiry.
 * onSuccess(RideProposalResponse) rebuilds the id-to-proposal map, orders non-private proposals
 * before VIA_PRIVATE ones, builds the adapter and selects the first entry. Selecting goes through
 * showProposalInfo, which fills the pickup, dropoff and expiry fields, and then
 * sendSetProposalEvent, which posts a TripEvent at once or holds it until onSpinnerAnimationEnd.
 * Only after selection has set mCurrentTime does the response handler write the pricing message
 * and start or restart the expiry timer. Pricing breakdown requests, the scheduler and event-bus
 * posts all read the same selection fields (mProposalId, mRideSupplier, scheduledTime).
 */
package via.rider.controllers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;

import io.reactivex.Observable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tours.tpmr.R;
import via.rider.ViaRiderApplication;
import via.rider.activities.BaseRiderActivity;
import via.rider.adapters.ProposalAdapter;
import via.rider.address.view.NullableCallback;
import via.rider.callbacks.CardCallback;
import via.rider.callbacks.VehicleCallback;
import via.rider.components.map.SuggestedProposalView;
import via.rider.components.timepicker.TimeSlot;
import via.rider.eventbus.event.BookingTimerCancelEvent;
import via.rider.eventbus.event.DurationEvent;
import via.rider.eventbus.event.ProposalsRequestEvent;
import via.rider.eventbus.event.ProposalsResetEvent;
import via.rider.eventbus.event.TripEvent;
import via.rider.eventbus.event.UserInputEvent;
import via.rider.eventbus.event.ZoomRequestEvent;
import via.rider.frontend.account.AccountSession;
import via.rider.frontend.entity.location.EndpointType;
import via.rider.frontend.entity.location.LocationInfo;
import via.rider.frontend.entity.ride.PricingBreakdown;
import via.rider.frontend.entity.ride.PricingRideDetails;
import via.rider.frontend.entity.ride.PricingRideType;
import via.rider.frontend.entity.ride.Proposal;
import via.rider.frontend.entity.ride.ProposalType;
import via.rider.frontend.entity.ride.RideEta;
import via.rider.frontend.entity.ride.RideInfo;
import via.rider.frontend.entity.ride.RideSupplier;
import via.rider.frontend.prescheduled.PlusOneType;
import via.rider.frontend.error.APIError;
import via.rider.frontend.requests.PriceBreakdown;
import via.rider.frontend.responses.PrescheduledTimeslotsResponse;
import via.rider.frontend.responses.PurchaseOptionsResponse;
import via.rider.frontend.responses.RideProposalResponse;
import via.rider.model.OriginType;
import via.rider.model.StatusHolder;
import via.rider.repository.CityRepository;
import via.rider.repository.PricingBreakdownRepository;
import via.rider.util.AppInfoProvider;
import via.rider.util.CollectionUtils;
import via.rider.util.DialogUtils;
import via.rider.util.EtaUtils;
import via.rider.util.LocationUtils;
import via.rider.util.NetworkUtils;
import via.rider.util.Optional;
import via.rider.util.RideDateUtils;
import via.rider.util.SupplierUtils;
import via.rider.util.UiUtils;
import via.rider.util.ViaLogger;

public class ProposalsPresenter extends BaseRideController<SuggestedProposalView> implements CardCallback, VehicleCallback {

    static final ViaLogger LOG = ViaLogger.create(ProposalsPresenter.class);

    /**
     * Used for dialogs, string lookups, the network check and the adapter; dialog paths check it
     * is non-null and not finishing before using it.
     */
    protected BaseRiderActivity mActivity;

    /**
     * One listener shared by every adapter built in showProposalList, so each rebuilt list reports
     * clicks back to this presenter.
     */
    private ProposalAdapter.ProposalListener mItemListener = new ProposalClickListener(this);

    /**
     * Zones checked by isInSharedTaxiZone; when null or empty, no proposal counts as inside a
     * shared-taxi zone.
     */
    private List<LocationInfo> mSavedPlaces;

    /**
     * Supplier of the current selection, set by selectProposal or setRideSupplier; it drives
     * isSharedTaxi, canBookProposal and the supplier switch in openPriceBreakdownDialog.
     */
    private RideSupplier mRideSupplier;
    /**
     * Proposal picked last through selectProposal; null until the first selection, which
     * isPublicTransportWfrDisplayed treats as true.
     */
    private PricingRideType mSelectedProposal;

    /**
     * Server "near" texts for the two endpoints, copied from the ride info in showProposalInfo and
     * cleared by resetToSpinner.
     */
    private String mNearStartPointText;
    private String mNearEndPointText;
    /**
     * Names shown for the endpoints, filled in showProposalInfo from a user-chosen label or from
     * the server description.
     */
    private String mPickupDisplayName;
    private String mDropoffDisplayName;
    /**
     * Most recent TripEvent. A new proposal's event waits here until onSpinnerAnimationEnd posts
     * and clears it; an event posted at once stays stored, so the next ProposalsRequestEvent posts
     * it again.
     */
    private TripEvent mPendingSetProposalEvent;

    /**
     * Id of the selected proposal, set in sendSetProposalEvent and sent with the pricing breakdown
     * request.
     */
    Long mProposalId;

    /**
     * Starts as IMMEDIATE and is overwritten by both showProposalInfo and sendSetProposalEvent for
     * each selection.
     */
    ProposalType mProposalType = ProposalType.IMMEDIATE;

    boolean mIsProposalExpired = false;
    /**
     * True from startProposalTimer until cancelExpiryTimer; the delayed zoom callback and the
     * restart logic in onSuccess both read it.
     */
    boolean mIsTimerRunning = false;

    /**
     * Seconds until the selected proposal expires, as given by the server; null means
     * startProposalTimer does nothing.
     */
    private Double mCurrentTime;

    /**
     * Reset to false on each response; the delayed zoom callback in onSuccess toggles the zoom
     * only while this is false.
     */
    boolean zoomAnnounced = false;

    /**
     * Chosen time slot; while null, getMedianTime returns 0. Both hideView and clearScheduler set
     * it back to null.
     */
    TimeSlot timePicker;
    /**
     * A non-empty value marks the flow as prescheduled: it turns off the expiry timer start,
     * switches the ETA to formatted time, and blocks the pricing breakdown request.
     */
    private String scheduledTime;
    /**
     * Tells which endpoint the user picked a LocationInfo for; that endpoint's label then replaces
     * the server description in showProposalInfo.
     */
    private EndpointType endpointType;
    private String pickupText;
    private String dropoffText;
    private LocationInfo pickupLocation;
    private LocationInfo dropoffLocation;
    private int walkingDistance;
    /**
     * Coordinates of the proposal's actual pickup and dropoff points, set from the selected
     * proposal's ride info.
     */
    private LatLng pickupLatLng;
    private LatLng dropoffLatLng;
    /**
     * Requested origin and destination. Setters replace them outright, while updateRideLocations
     * replaces them only when far from the new ride info.
     */
    private LatLng originLatLng;
    private LatLng destinationLatLng;
    /**
     * Null until the first startProposalTimer; cancelExpiryTimer stops it but keeps the object, so
     * later responses take the restart path in onSuccess.
     */
    private CountDownTimer proposalExpiryTimer;

    /**
     * Sizes of the two groups from the last non-empty proposal list; getProposalCount returns
     * their sum.
     */
    private int viaProposalCount = 0;
    private int privateProposalCount = 0;
    /**
     * Set when the last response held a VIA, FLEX, VIA_EXPRESS or VIA_PRIVATE proposal; it turns
     * off zoom in the adapter and the empty placeholder row, and lets canBookProposal accept
     * shared taxi.
     */
    private boolean viaSupplierAvailable;
    private boolean publicTransportAvailable = false;

    private PricingBreakdownRepository pricingBreakdownRepository;
    /**
     * Rebuilt for each response and keyed by proposal id; with duplicate ids the later proposal in
     * the list wins.
     */
    private HashMap<Long, PricingRideType> mProposalMap; //Store map of proposals

    /**
     * The view must be bound before initListeners, because both scheduler listeners are handed
     * straight to the view.
     */
    public ProposalsPresenter(BaseRiderActivity associatedActivity, SuggestedProposalView view) {
        super(view);
        mActivity = associatedActivity;

        pricingBreakdownRepository = new PricingBreakdownRepository(ViaRiderApplication.getInstance());

        getView().bindListeners();
        initListeners();
    }

    public void clearScheduler() {
        timePicker = null;
    }

    private void initListeners() {
        setOpenSchedulerListener(new BookingEventClickListener(this));
        setConfirmScheduleListener(new SchedulerClickListener(this));
    }

    /**
     * Formats the chosen slot's start as a relative time, read through SupplierUtils.getOrNull;
     * updatePricingMessage uses it when the pickup has no ETA text.
     */
    private String getScheduledTimeText() {
        return SupplierUtils.getOrNull(() -> RideDateUtils.formatRelativeTime(getContext2(), getTimePicker().getStartDate().getTime()));
    }

    @Nullable
    public TimeSlot getTimePicker() {
        return timePicker;
    }

    public void setTimePicker(@Nullable TimeSlot timePicker) {
        this.timePicker = timePicker;
    }


    /**
     * Gives the extra milliseconds that getEtaText adds to a prescheduled ETA; any selection type
     * other than MEDIAN, or a missing offset, gives 0.
     */
    private long getMedianTime() {
        if (getTimePicker() == null) {
            return 0;
        }
        if (PlusOneType.MEDIAN.equals(getTimePicker().getSelectionType()) && getTimePicker().getMedianOffset() != null) {
            return getTimePicker().getMedianOffset();
        } else {
            return 0;
        }
    }

    /**
     * Shows the message only while the activity is alive. Dismissing it hides the progress overlay
     * and makes proposals clickable again.
     */
    private void showPricingUnavailableDialog() {
        // Avoid showing a dialog from an inactive Activity
        if (mActivity != null && !mActivity.isFinishing()) {
            DialogUtils.showMessageAlert(
                    mActivity,
                    mActivity.getString(R.string.pricing_breakdown_unavailable),
                    (d, w) -> {
                        getView().hideProgressLayout3();
                        getView().setProposalsClickable(true);
                    });
        }
    }

    public void clearPickupLatLng() {
        this.pickupLatLng = null;
    }

    /**
     * Starts nothing when the selected proposal has no expiry time. Otherwise it builds a
     * one-second-tick countdown for the whole remaining time and marks it running.
     */
    private void startProposalTimer() {
        if (mCurrentTime != null) {
            //start new timer
            ViaRiderApplication.getInstance().getEventBus().removeSticky((Object) BookingTimerCancelEvent.class);
            // The expiry is rounded to whole seconds before conversion, for example 29.6 s becomes
            // 30, giving 30000 ms.
            long time = Math.round(mCurrentTime);
            // Set timer duration
            long milliseconds = time * 1000;
            proposalExpiryTimer = new BookingCountdownTimer(this, milliseconds, 1000);
            mIsTimerRunning = true;

            // Listeners learn the full duration before the timer's first tick.
            ViaRiderApplication.getInstance().getEventBus().post(new DurationEvent(milliseconds));

            proposalExpiryTimer.start();
        }
    }

    public String getPickupText() {
        return pickupText;
    }

    /**
     * Returns the ' Near... ' string of the pickup.
     *
     * @return The nearStartPointText.
     */
    public String getNearStartPointText() {
        return mNearStartPointText;
    }

    /**
     * Shared taxi shows the raw pickup text; every other supplier shows the name chosen in
     * showProposalInfo.
     */
    public String getDisplayPickupText() {
        return isSharedTaxi() ? pickupText : mPickupDisplayName;
    }

    public ProposalType getProposalType() {
        return mProposalType;
    }

    public OriginType getProposalZoomType() {
        return getView().getProposalZoomType();
    }

    public int getProposalCount() {
        return viaProposalCount + privateProposalCount;
    }

    /**
     * Returns the time to expiry of the current proposal.
     *
     * @return time to expiry in seconds
     */
    public Double getProposalTimer() {
        return mCurrentTime;
    }

    public boolean isProposalsVisible() {
        return getView().isProposalsVisible();
    }

    public void hideZoomButton() {
        getView().setZoomButtonVisibility(View.GONE);
    }

    public boolean isScrollIndicatorVisible() {
        return getView().isScrollIndicatorVisible();
    }

    public boolean isSharedTaxi() {
        return mRideSupplier == RideSupplier.SHARED_TAXI;
    }

    /**
     * True only when scheduledTime is non-null and non-empty.
     */
    public boolean isPrescheduled() {
        final boolean result = !TextUtils.isEmpty(scheduledTime);

        LOG.debug2("isPrescheduled() = " + result);
        return result;
    }

    public boolean isProposalExpired() {
        return mIsProposalExpired;
    }

    public boolean isTimerRunning() {
        return mIsTimerRunning;
    }


    /**
     * False whenever the view is hidden, whatever the state of the scheduler button.
     */
    public boolean isCountdownActive() {
        return isViewVisible() && getView().isSchedulerButtonProgressVisible();
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    /**
     * Returns null before the first proposal response and for ids that were not in the last one.
     */
    public PricingRideType findProposal(Long proposalId) {
        if (mProposalMap != null) {
            return mProposalMap.get(proposalId);
        }
        return null;
    }

    /**
     * The view gets true when no time is scheduled.
     */
    public int refreshBottomViewHeight() {
        return getView().refreshBottomViewHeight(TextUtils.isEmpty(scheduledTime));
    }

    public boolean isSchedulerVisible() {
        return getView().isSchedulerVisible();
    }

    public PricingRideType getSelectedProposal() {
        return mSelectedProposal;
    }

    public int getWalkingDistance() {
        return walkingDistance;
    }

    public String getDropoffText() {
        return dropoffText;
    }

    public void setDropoffText(String dropoffText) {
        this.dropoffText = dropoffText;
    }

    public String getNearEndPointText() {
        return mNearEndPointText;
    }

    /**
     * Dismiss current view.
     *
     * @param clearZone - if false the whole view is hidden as well
     */
    public void dismissProposals(boolean clearZone) {
        // The spinner is hidden in both cases; clearZone only decides whether hideView also runs.
        getView().hideSpinner();

        if (!clearZone) {
            hideView();
        }
    }

    /**
     * Shows the proposal's extra information, when it has any, over the current screen.
     */
    void showProposalInfoDialog(String infoText, Boolean shouldShowBookingConfirmation) {
        // The flag is only logged; a message is shown only when there is info text and the
        // activity is alive.
        LOG.debug2("showProposalInfoDialog, booking confirmation = " + shouldShowBookingConfirmation);
        if (!TextUtils.isEmpty(infoText) && mActivity != null && !mActivity.isFinishing()) {
            DialogUtils.showMessage(mActivity, infoText);
        }
    }

    public void showProfileProgress(boolean visible) {
        getView().showProfileProgress(visible);
    }

    /**
     * Copies the selected proposal's ride details into the presenter. It requires ride info with
     * both pickup and dropoff; without them only mProposalType changes and the other fields keep
     * the previous proposal's values.
     */
    private void showProposalInfo(PricingRideType proposal) {

        final Proposal realProposal = proposal.getProposal();
        mProposalType = proposal.getProposalType();

        if (realProposal != null && realProposal.getRideInfo() != null && realProposal.getRideInfo().getPickup() != null && realProposal.getRideInfo().getDropoff() != null) {
            // Sets the expiry that startProposalTimer later reads, which is why selection must
            // come before the timer code in onSuccess.
            mCurrentTime = getExpiryFromProposal(realProposal);

            // if the proposal is not null, we set the lat/lng from this proposal.
            final RideInfo rideInfo = realProposal.getRideInfo();
            pricingBreakdownRepository.savePassengersCount(rideInfo.getPassengers());
            pickupLatLng = rideInfo.getPickup().getLocation().getLatlng().getGoogleStyleLatLng();
            dropoffLatLng = rideInfo.getDropoff().getLocation().getLatlng().getGoogleStyleLatLng();
            // Also sets walkingDistance, so the next line writes the same value again.
            updateRideLocations(rideInfo);
            walkingDistance = rideInfo.getPickup().getWalkingDistanceInMeters();

            String pickupName;
            // A label the user picked for the pickup takes priority and also replaces pickupText;
            // the dropoff branch below does the same for dropoffText.
            if (EndpointType.PICKUP.equals(endpointType) && pickupLocation != null) {
                pickupName = pickupLocation.getLabel();
                pickupText = pickupName;
            } else {
                pickupName = rideInfo.getPickup().getLocation().getDescription();
            }
            String dropoffName;
            if (EndpointType.DROPOFF.equals(endpointType) && dropoffLocation != null) {
                dropoffName = dropoffLocation.getLabel();
                dropoffText = dropoffName;
            } else {
                dropoffName = rideInfo.getDropoff().getLocation().getDescription();
            }

            mNearStartPointText = rideInfo.getNearStartPointText();
            mNearEndPointText = rideInfo.getNearEndPointText();

            // When the pickup name is empty the plain pickup text is used; the dropoff name has no
            // such fallback.
            mPickupDisplayName = TextUtils.isEmpty(pickupName) ? pickupText : pickupName;
            mDropoffDisplayName = dropoffName;

            LOG.debug2("CHECK_CIRCLES, showProposalInfo");

        } else {
            LOG.debug2("2nd_PROPOSAL, fail 2nd conditions");
        }
    }

    /**
     * Builds the ETA, cost and header passed to the schedule layout. Without a proposal or ride
     * info all three stay null, and the pricing message from the response is still shown.
     */
    private void updatePricingMessage(RideProposalResponse response) {
        String rideCostString = null;
        String etaText = null;
        String bookingHeader = null;

        if (response.getProposal() != null && response.getProposal().getRideInfo() != null) {
            // For prescheduled rides getEtaText returns a formatted time, otherwise the pickup's
            // ETA description; when that is empty, the chosen slot's time is used.
            etaText = getEtaText(response.getProposal().getRideInfo().getPickup());
            if (TextUtils.isEmpty(etaText)) {
                etaText = getScheduledTimeText();
            }

            rideCostString = response.getProposal().getRideInfo().getRideCostAsString();
            // if we are missing the rideCostString, we build it from value and currency (from response)
            if(TextUtils.isEmpty(rideCostString) &&
                    response.getProposal().getRideInfo().getRideCost() != null &&
                    response.getProposal().getRideInfo().getRideCost() > 0 &&
                    !TextUtils.isEmpty(response.getCurrencyCode())) {
                // The cost is held in minor units: a ride cost of 1250 is divided by 100 to 12.5,
                // formatted with the cost formatter, then combined with the currency code.
                rideCostString = String.format(mActivity.getString(R.string.proposal_cost), response.getCurrencyCode(), String.format(getResources2().getString(R.string.proposal_cost_formatter), BigDecimal.valueOf(response.getProposal().getRideInfo().getRideCost() / 100.0).doubleValue()));
            }
            bookingHeader = "";
        }

        getView().showScheduleLayout(scheduledTime, response.getPricingMessage(), etaText, rideCostString, bookingHeader);
    }

    public void setLoadingState(boolean isLoading) {
        getView().showPaymentMethodProgress(isLoading);
    }

    public void showZoomButton() {
        getView().setZoomButtonVisibility(View.VISIBLE);
    }

    /**
     * Stores the request context that later responses and selections rely on. The scheduled flag
     * sent to the view follows whether scheduledTime is empty.
     */
    public void setScheduledProposalDetails(EndpointType endpointType, String pickupText, String dropoffText, LocationInfo pickedLocation, LocationInfo dropoffLocation, String scheduledTime, int additionalBottomPadding, LatLng originLatLng, LatLng destinationLatLng) {
        this.endpointType = endpointType;
        this.pickupText = pickupText;
        this.dropoffText = dropoffText;
        this.pickupLocation = pickedLocation;
        this.dropoffLocation = dropoffLocation;
        this.scheduledTime = scheduledTime;
        this.originLatLng = originLatLng;
        this.destinationLatLng = destinationLatLng;
        getView().setScheduledProposal(!TextUtils.isEmpty(this.scheduledTime));
        getView().setAdditionalPadding(additionalBottomPadding);
    }

    /**
     * True when origin or destination lies inside a SHARED_TAXI zone and outside every FLEX, VIA,
     * VIA_EXPRESS and VIA_PRIVATE zone in the saved places. Empty places or missing origin or
     * destination give false.
     */
    private boolean isInSharedTaxiZone(PricingRideType proposal) {
        if (CollectionUtils.isEmpty(mSavedPlaces)) {
            return false;
        }

        if (proposal == null || proposal.getProposal() == null || proposal.getProposal().getRideInfo() == null ||
                proposal.getProposal().getRideInfo().getOrigin() == null ||
                proposal.getProposal().getRideInfo().getDestination() == null) {
            return false;
        }
        final RideInfo rideInfo = proposal.getProposal().getRideInfo();

        return (LocationUtils.isInsideZoneOfSupplier(rideInfo.getOrigin().getLatlng(), mSavedPlaces, RideSupplier.SHARED_TAXI)
                && !LocationUtils.isInsideZoneOfSupplier(rideInfo.getOrigin().getLatlng(), mSavedPlaces, RideSupplier.FLEX, RideSupplier.VIA, RideSupplier.VIA_EXPRESS, RideSupplier.VIA_PRIVATE)) ||
                (LocationUtils.isInsideZoneOfSupplier(rideInfo.getDestination().getLatlng(), mSavedPlaces, RideSupplier.SHARED_TAXI)
                        && !LocationUtils.isInsideZoneOfSupplier(rideInfo.getDestination().getLatlng(), mSavedPlaces, RideSupplier.FLEX, RideSupplier.VIA, RideSupplier.VIA_EXPRESS, RideSupplier.VIA_PRIVATE));
    }

    /**
     * Three outcomes. With no network it shows a connection error and keeps the list unclickable
     * until dismissed. With no scheduled time it requests the breakdown. With a scheduled time and
     * a connection it does nothing.
     */
    private void showPricingBreakdown(PricingRideDetails details, boolean showProposalList) {

        // Without a connection only an error dialog is shown
        if (mActivity != null && !mActivity.isFinishing() && !NetworkUtils.isNetworkConnected(mActivity)) {
            // The network check only runs for a live activity; a null or finishing activity moves
            // straight to the scheduledTime branch.
            getView().setRecyclerViewClickable(false);
            DialogUtils.showConnectionError(mActivity, (dialog, which) -> getView().setRecyclerViewClickable(true));
        } else if (TextUtils.isEmpty(scheduledTime)) {
            // The progress overlay stays up until the success, empty-result or error path hides
            // it.
            getView().showProgressLayout3();

            LOG.debug2("CHECK_PRICING_BREAKDOWN, showPricingBreakdown");
            // Missing credentials are sent as null; the city id and the selected mProposalId go
            // with the request info.
            new PriceBreakdown((AccountSession) credentialsRepository.getCredentials().orElse(null),
                    getCityId(),
                    new AppInfoProvider(mActivity).buildRequestInfo(),
                    mProposalId, pricingBreakdownResponse -> {
                // Only a response that carries a breakdown opens the dialog; anything else shows
                // the unavailable message and hides the progress.
                if (pricingBreakdownResponse != null && pricingBreakdownResponse.getPricingBreakdown() != null) {
                    openPriceBreakdownDialog(pricingBreakdownResponse.getPricingBreakdown(), details, showProposalList);
                } else {
                    showPricingUnavailableDialog();
                    getView().hideProgressLayout3();
                }
            }, apiError -> {
                // Avoid showing a dialog from an inactive Activity
                if (mActivity != null && !mActivity.isFinishing()) {
                    // Proposals become clickable again when the error dialog is dismissed.
                    mActivity.showErrorDialog(apiError, (dialog, which) -> getView().setProposalsClickable(true));
                    getView().hideProgressLayout3();
                }
            }
            ).send();
        }
    }

    /**
     * An empty list returns true because no proposal fails the check.
     */
    private boolean areAllInSharedZone(List<PricingRideType> proposals) {
        for (PricingRideType proposal : proposals) {
            if (!isInSharedTaxiZone(proposal)) {
                return false;
            }
        }
        return true;
    }

    /**
     * The %1$S conversion upper-cases the LatLng's text in the log entry.
     */
    public void setSelectedOriginLocation(LatLng originLatLng) {
        ViaRiderApplication.getInstance().getBootstrap().log(String.format(
                "setSelectedOriginLocation: origin = %1$S",
                originLatLng));

        this.originLatLng = originLatLng;
    }

    private void setOpenSchedulerListener(@Nullable View.OnClickListener listener) {
        getView().setOpenSchedulerClickListener(listener);
    }

    private void setConfirmScheduleListener(@Nullable View.OnClickListener listener) {
        getView().setConfirmScheduleClickListener(listener);
    }

    private void openPriceBreakdownDialog(PricingBreakdown priceBreakdown, PricingRideDetails details, boolean showProposalList) {
        // Avoid showing a dialog from an inactive Activity
        if (mActivity != null && !mActivity.isFinishing()) {
            // Progress is hidden before the null check, so a null breakdown still clears the
            // overlay.
            getView().hideProgressLayout3();

            if (priceBreakdown == null) {
                return;
            }

            getView().showPricingBreakdown(priceBreakdown, getSelectedProposal(), details, showProposalList);

            LOG.debug2("CHECK_PRICING_BREAKDOWN, openPriceBreakDownDialog");

            Map<String, String> attributes = new HashMap<>();
            if (mProposalId != null) {
                attributes.put("proposal_id", String.valueOf(mProposalId));
            }
            if (mRideSupplier != null) {
                switch (mRideSupplier) {
                    case VIA_EXPRESS:
                        attributes.put("ride_supplier", "via_express");
                        break;
                    case VIA:
                        attributes.put("ride_supplier", "via");
                        break;
                    case FLEX:
                        attributes.put("ride_supplier", "flex");
                        break;
                    case SHARED_TAXI:
                        attributes.put("ride_supplier", "taxi");
                        break;
                    default:
                        attributes.put("ride_supplier", "via");
                        break;
                }
            }
        }
    }

    /**
     * The account is cached before the payment view is rebound, so the binding reads the new
     * purchase options.
     */
    @Override
    public void onSuccess(PurchaseOptionsResponse purchaseOptionsResponse) {
        setLoadingState(false);

        ViaRiderApplication.getInstance()
                .getCacheStore().setAccount(purchaseOptionsResponse);

        bindPaymentProfileView();
    }

    public void setPickupText(String pickupText) {
        this.pickupText = pickupText;
    }


    /*
     * Updates origin, destination and walking distance from the ride info of a proposal
     */
    public void updateRideLocations(RideInfo rideInfo) {
        // Keeps the current origin and destination unless they are null or the ride info's point
        // is more than 700 meters away. A shift of 500 m keeps the old point; 800 m replaces it.
        final LatLng initialOrigin = originLatLng;
        final LatLng initialDestination = destinationLatLng;

        final Optional<LatLng> freshOrigin = SupplierUtils.toOptional(() -> rideInfo.getOrigin().getLatlng().getGoogleStyleLatLng());
        final Optional<LatLng> freshDestination = SupplierUtils.toOptional((() -> rideInfo.getDestination().getLatlng().getGoogleStyleLatLng()));

        // SphericalUtil gives the great-circle distance in meters, so 700.0 is a distance in
        // meters.
        final boolean updateOrigin = initialOrigin == null || (freshOrigin.isPresent() && SphericalUtil.computeDistanceBetween(initialOrigin, freshOrigin.get()) > 700.0);
        final boolean updateDestination = initialDestination == null || (freshDestination.isPresent() && SphericalUtil.computeDistanceBetween(initialDestination, freshDestination.get()) > 700.0);

        if (updateOrigin && freshOrigin.isPresent()) {
            // If the current origin was null and the ride info has no origin, freshOrigin is empty
            // here, so the origin stays null.
            originLatLng = freshOrigin.get();
        }

        if (updateDestination && freshDestination.isPresent()) {
            destinationLatLng = freshDestination.get();
        }

        // The ride info must have a pickup, because the walking distance is read from it without a
        // check.
        walkingDistance = rideInfo.getPickup().getWalkingDistanceInMeters();
    }

    public LatLng getDestinationLatLng() {
        return destinationLatLng;
    }

    public LatLng getOriginLatLng() {
        return originLatLng;
    }

    public void setSelectedDestinationLocation(LatLng destinationLatLng) {
        ViaRiderApplication.getInstance().getBootstrap().log(String.format(
                "setSelectedDestinationLocation: destination = %1$S",
                destinationLatLng));

        this.destinationLatLng = destinationLatLng;
    }

    public void setRideSupplier(RideSupplier rideSupplier) {
        this.mRideSupplier = rideSupplier;
    }

    public LatLng getPickupLatLng() {
        return pickupLatLng;
    }

    /**
     * Throws if the repository has no city, since getCity() is dereferenced directly.
     */
    private Long getCityId() {
        return getCityRepository().getCity().getCityId();
    }

    public void setSavedPlaces(List<LocationInfo> locations) {
        this.mSavedPlaces = locations;
    }

    /**
     * Only clears the payment loading state.
     */
    @Override
    public void onError7(APIError error) {
        setLoadingState(false);
    }

    /**
     * Stops the expiry countdown when this error callback fires.
     */
    @Override
    public void onError4(APIError error) {
        cancelExpiryTimer();
    }

    /**
     * Runs the base hide first, then drops the chosen slot, resets the view and tells listeners
     * that proposals were reset.
     */
    @Override
    public void hideView() {
        super.hideView();

        timePicker = null;
        getView().resetInitialState2();
        postEvent(new ProposalsResetEvent());
    }

    /**
     * Creates the repository on first use with the activity as context and reuses it afterwards.
     */
    private CityRepository getCityRepository() {
        if (cityRepository == null) {
            cityRepository = new CityRepository(mActivity);
        }
        return cityRepository;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConfirmProposalClick(ZoomRequestEvent zoomRequestEvent) {
    }


    public void setProposalsClickable2(boolean clickable) {
        getView().setProposalsClickable(clickable);
    }

    /*
     * reset to spinner again
     */
    public void resetToSpinner() {
        // Clears the near texts so a later screen does not show those of the previous proposal.
        mNearStartPointText = null;
        mNearEndPointText = null;

        showView();
        getView().updateView(SuggestedProposalView.ViewType.SPINNER);
    }

    /**
     * When a pickup point is known, the LatLng itself is posted as the event-bus event.
     */
    public void showProposals() {
        showView();
        getView().updateView(SuggestedProposalView.ViewType.PROPOSALS);

        if (pickupLatLng != null) {
            ViaRiderApplication.getInstance().getEventBus().post(pickupLatLng);
        }
    }

    public void bindPaymentProfileView() {
        getView().bindPaymentProfileView();
    }


    /**
     * Only makes the view visible; the list and selection fields stay as they are.
     */
    public void clearProposals() {
        showView();
    }

    public void setSchedulerButtonProgress(boolean visible) {
        getView().showSchedulerButtonProgress(visible);
    }

    /**
     * The error is handed to the view before it switches to the ERROR layout.
     */
    public void showError(APIError error) {
        getView().showProposalError(error);
        showView();
        getView().updateView(SuggestedProposalView.ViewType.ERROR);
    }

    /**
     * Handles a new proposal response: rebuilds the map and groups, shows the list, selects the
     * first entry, then updates the pricing message and the expiry timer.
     */
    @Override
    @SuppressLint("CheckResult")
    public void onSuccess(RideProposalResponse response) {
        LOG.debug2("onProposalResponse");

        getView().resetInitialState2();
        getView().updateView(SuggestedProposalView.ViewType.PROPOSALS);

        // A new map on each response means findProposal only sees ids from the latest response.
        mProposalMap = new HashMap<>();
        List<PricingRideType> viaProposals = new ArrayList<>();
        List<PricingRideType> privateProposals = new ArrayList<>();

        viaSupplierAvailable = false;
        publicTransportAvailable = false;
        List<PricingRideType> proposals = response.getProposals();
        // A response with no list or an empty list, plus a single proposal, is treated as one
        // immediate VIA proposal. A missing or empty list with no single proposal is left as is,
        // so no list or selection is built below.
        if ((proposals == null || proposals.isEmpty()) && response.getProposal() != null) {
            // Wrap the single proposal of the response as an immediate VIA proposal
            proposals = new ArrayList<>();
            // The wrapper gets IMMEDIATE type, VIA supplier and the response's currency; the other
            // constructor arguments are fixed null or false values.
            proposals.add(new PricingRideType(ProposalType.IMMEDIATE, response.getProposal(), RideSupplier.VIA, null, false, response.getCurrencyCode(), null, false, null, null, null, false, false));
        }

        if (proposals != null && !proposals.isEmpty()) {
            viaSupplierAvailable = false;

            for (int i = 0; i < proposals.size(); i++) {
                //add every proposal in the map
                final PricingRideType proposal = proposals.get(i);
                // Each proposal must carry a non-null Proposal, since its id becomes the map key.
                mProposalMap.put(proposal.getProposal().getProposalId(), proposal);
                if (proposals.get(i).getRideSupplier() == RideSupplier.VIA
                        || proposals.get(i).getRideSupplier() == RideSupplier.FLEX
                        || proposals.get(i).getRideSupplier() == RideSupplier.VIA_EXPRESS
                        || proposals.get(i).getRideSupplier() == RideSupplier.VIA_PRIVATE) {
                    viaSupplierAvailable = true;
                }
                //split via and private
                if (proposals.get(i).getRideSupplier() == RideSupplier.VIA_PRIVATE) {
                    // Only VIA_PRIVATE goes to the private group; every other supplier, including
                    // SHARED_TAXI and PUBLIC_TRANSPORT, joins the first group.
                    privateProposals.add(proposals.get(i));
                } else {
                    viaProposals.add(proposals.get(i));
                }
                if (RideSupplier.PUBLIC_TRANSPORT.equals(proposals.get(i).getRideSupplier())) {
                    publicTransportAvailable = true;
                }
            }
            //set proposal list by the group of via, then private suppliers
            viaProposalCount = viaProposals.size();
            // The counts are only updated for a non-empty list, so an empty response keeps the
            // previous counts.
            privateProposalCount = privateProposals.size();

            zoomAnnounced = false;//reset zoom once after every proposal change
            // Concatenation keeps the order of the first group, then the private one, and wraps
            // each entry in a disabled StatusHolder. With no scheduler given, the chain runs
            // during subscribe, so the first selection finishes before the timer code below.
            Observable.concat(Observable.fromIterable(viaProposals), Observable.fromIterable(privateProposals)).map(entity -> new StatusHolder(entity, false)).toList()
                    .subscribe(sproposals -> {
                        // Zoom is tested only on the first group; createProposalAdapter also drops
                        // it whenever a via-family supplier exists.
                        boolean zoomAllowed = areAllInSharedZone(viaProposals);
                        // The empty placeholder row is added only when the response has neither a
                        // via-family nor a public-transport proposal.
                        showProposalList(sproposals, zoomAllowed, !viaSupplierAvailable && !publicTransportAvailable);
                        //select first item in the list (via first, then private)
                        PricingRideType firstProposal = null;
                        if (!viaProposals.isEmpty()) {
                            firstProposal = viaProposals.get(0);
                        } else if (!privateProposals.isEmpty()) {
                            firstProposal = privateProposals.get(0);
                        }
                        if (firstProposal != null) {
                            // The first entry is selected as a new proposal, so its TripEvent
                            // waits for the spinner animation to end.
                            selectProposal(firstProposal, 0, true);
                            //set proposal default zoom with timeout from back-end
                            if (canBookProposal() && response.getZoomTimeInSeconds() >= 0) {
                                hideZoomButton();
                                // The server gives the delay in seconds; 5 becomes 5000 ms before
                                // being posted.
                                final long zoomTimeInSeconds = response.getZoomTimeInSeconds() * 1000L;
                                UiUtils.postDelayed2(() -> {
                                    // When the delay ends, the zoom toggles only if the countdown
                                    // is running or there was no expiry, and only if zoom has not
                                    // yet been announced.
                                    if (mIsTimerRunning || mCurrentTime == null) {
                                        if (!zoomAnnounced) {
                                            getView().toggleZoomType(false);
                                            showZoomButton();
                                        }
                                    }
                                }, zoomTimeInSeconds);
                            }
                            // Built now from the first proposal and set on the view one second
                            // later, after the screen is shown.
                            final String accessibilityDescription = getSelectionAnnouncement(firstProposal, true) + getResources2().getString(R.string.talkback_divider) + getResources2().getString(R.string.talkback_proposal_double_tap_to_book);
                            //update TB for the first item once after screen displayed
                            UiUtils.postDelayed2(() -> {
                                LOG.debug2("CHECK_ACCESSIBILITY, Announce first proposal");
                                getView().setViewContentDescription(accessibilityDescription);
                            }, 1000);
                        }
                    });

        }

        // Runs even for a response without proposals, so the pricing message is always refreshed.
        updatePricingMessage(response);

        LOG.debug2("BOOK_FLOW, countdown timer Start");
        // Outside the prescheduled flow, the first response creates and starts the timer. A later
        // one restarts a stopped timer only when the expiry is positive. A running timer goes to
        // the restart below.
        if (!isPrescheduled()) {
            if (proposalExpiryTimer == null) {
                //Start timer on screen
                startProposalTimer();
                return;
            }
            // Example: after an error cancelled the timer, a response whose selection expires in
            // 30 s starts a new 30 s countdown, while an expiry of 0 or null leaves it stopped.
            if (!mIsTimerRunning && mCurrentTime != null && mCurrentTime > 0) {
                //Start timer only if we were runnning previously
                startProposalTimer();
                return;
            }
        }
        LOG.debug2("BOOK_FLOW, mIsTimerRunning = " + mIsTimerRunning + "; proposalExpiryTimer = " + proposalExpiryTimer);
        // A running timer is restarted
        if (proposalExpiryTimer != null && mIsTimerRunning) {
            // Cancel then start replaces the running countdown with one for the new selection's
            // expiry; this also happens in the prescheduled flow.
            cancelExpiryTimer();
            startProposalTimer();
        }

    }

    /**
     * Only the first row, real or placeholder, is enabled; the list from toList is changed in
     * place before the adapter gets it.
     */
    private void showProposalList(List<StatusHolder> proposals, boolean zoomAllowed, boolean showEmptyProposal) {
        if (showEmptyProposal) {
            proposals.add(new StatusHolder());
        }
        if (proposals.size() > 0) {
            proposals.get(0).setEnabled(true);
        }
        final ProposalAdapter adapter = createProposalAdapter(mActivity, proposals, mItemListener, zoomAllowed);
        getView().initProposalsView(adapter);
    }

    /**
     * The order matters: showProposalInfo sets the display and expiry fields before the TripEvent
     * is built, and the accessibility message is posted last.
     */
    void selectProposal(PricingRideType proposal, int pos, boolean isNewProposal) {
        LOG.debug2("VIA_EXPRESS_DEBUG, Select proposal: " + pos);
        mRideSupplier = proposal.getRideSupplier();
        mSelectedProposal = proposal;

        showProposalInfo(proposal);

        final RideInfo rideInfo = proposal.getProposal().getRideInfo();
        sendSetProposalEvent(proposal.getProposal().getProposalId(),
                proposal.getRideSupplier(),
                proposal.getProposalType(),
                rideInfo.getRideCostAsString(),
                rideInfo.getPickup().getEtaDescription(),
                rideInfo.getPickup().getLocation().getCornerShortDescription(),
                rideInfo.getShouldShowBookingConfirmation(),
                rideInfo.getBookingPickupHeader(),
                rideInfo.getBookingEtaHeader(),
                rideInfo.getBookingCostHeader(),
                isNewProposal);

        String requestedRideType = getResources2().getString(proposal.getRideSupplier().getTextId());
        Double timeToCompletion = proposal.getProposal().getRideInfo().getPickup().getTimeToCompletion();
        String etaDescription = proposal.getProposal().getRideInfo().getPickup().getEtaDescription();
        if (timeToCompletion != null) {
            // With a completion time the message states minutes from EtaUtils; otherwise it uses
            // the server's ETA description.
            postEvent(new UserInputEvent(getResources2().getString(R.string.talkback_proposal_book_ride,
                    requestedRideType,
                    String.valueOf(EtaUtils.toMinutes(timeToCompletion)))));
        } else {
            postEvent(new UserInputEvent(getResources2().getString(R.string.talkback_proposal_book_ride_min,
                    requestedRideType, etaDescription)));
        }
        // Any row other than the first clears the view's content description, so the first-item
        // announcement is no longer read.
        if (pos != 0) {
            getView().setViewContentDescription("");
        }
    }

    private void sendSetProposalEvent(Long proposalId, RideSupplier rideSupplier, ProposalType proposalType, String rideCost,
                                      String etaShortDescription, String cornerShortDescription, boolean shouldShowBookingConfirmation, String bookingPickupHeader, String bookingEtaHeader, String bookingCostHeader, boolean isNewProposal) {
        mProposalId = proposalId;
        mProposalType = proposalType;

        // The last TripEvent argument is true for every proposal type except PENDING.
        TripEvent proposalEvent = new TripEvent(proposalId, rideSupplier, proposalType, rideCost, etaShortDescription, cornerShortDescription,
                shouldShowBookingConfirmation, bookingPickupHeader, bookingEtaHeader, bookingCostHeader, !proposalType.equals(ProposalType.PENDING));
        mPendingSetProposalEvent = proposalEvent;
        // A new proposal's event is sent once the spinner animation ends
        if (!isNewProposal) {
            // Selections made after the list is shown are posted at once; new proposals wait for
            // onSpinnerAnimationEnd.
            LOG.debug2("Send SetProposalEvent");
            ViaRiderApplication.getInstance().getEventBus().post(mPendingSetProposalEvent);
        }
    }

    /**
     * Same as showSchedulerWithCallback, with no callback.
     */
    public void showPrescheduled(PrescheduledTimeslotsResponse timeslots) {
        showSchedulerWithCallback(timeslots, null);
    }

    /**
     * Passes the current slot and whether on-demand booking is allowed, the reverse of the feature
     * toggle. When the view reports a result, the button progress stops, the SCHEDULER layout
     * shows, and the result goes to the callback if there is one.
     */
    public void showSchedulerWithCallback(PrescheduledTimeslotsResponse timeslots, NullableCallback<Boolean> callback) {
        getView().showPrescheduling(timeslots, timePicker, !featureToggleRepository.shouldBlockOnDemandBooking(), result -> {
           setSchedulerButtonProgress(false);
           getView().updateView(SuggestedProposalView.ViewType.SCHEDULER);

           if (callback != null) {
               callback.onValue(result);
           }
        });
    }

    public void disableRecyclerView() {
        getView().setRecyclerViewClickable(false);
    }

    public void enableRecyclerView() {
        getView().setRecyclerViewClickable(true);
    }

    private String getEtaText(RideEta eta) {
        if (!TextUtils.isEmpty(scheduledTime) && eta.getEtaTime() != null) {
            // The ETA is in seconds: 90.5 becomes 90500 ms, and the median offset is added before
            // formatting. The eta must be non-null.
            return RideDateUtils.formatRelativeTime(getContext2(), (long) (eta.getEtaTime() * 1000L) + getMedianTime());
        } else {
            return eta.getEtaDescription();
        }
    }

    /**
     * Returns the proposal's time to expiry in seconds.
     *
     * @param proposalUsed A proposal from the server response
     */
    private Double getExpiryFromProposal(Proposal proposalUsed) {

        // Returns the server's time to expiry in seconds, which may be null.
        Double expiry = null;
        expiry = proposalUsed.getTimeToExpiry();

        return expiry;
    }

    /**
     * Zoom is allowed only when no via-family supplier came back and every proposal in the first
     * group lies in a shared-taxi-only zone.
     */
    private ProposalAdapter createProposalAdapter(Activity activity, List<StatusHolder> reservations, ProposalAdapter.ProposalListener listener, boolean zoomAllowed) {
        final boolean allowZoom = !viaSupplierAvailable && zoomAllowed;
        return new ProposalAdapter(activity, reservations, listener, allowZoom, getView().getMinItemsToShow(), isPrescheduled());
    }

    /**
     * Builds the spoken description of a proposal from application resources. It chooses one of
     * four templates by whether a numeric cost exists and whether a completion time exists, each
     * with a first-item variant.
     */
    public static String getSelectionAnnouncement(PricingRideType proposal, boolean isFirst) {
        String requestedRideType = ViaRiderApplication.getInstance().getResources().getString(proposal.getRideSupplier().getTextId());
        Double timeToCompletion = proposal.getProposal().getRideInfo().getPickup().getTimeToCompletion();
        String location = proposal.getProposal().getRideInfo().getPickup().getLocation().getShortDescription();
        String etaDescription = proposal.getProposal().getRideInfo().getPickup().getEtaDescription();
        double price;
        String currency;
        // A numeric cost in minor units is divided by 100, so 1250 is read out as 12.5 with the
        // proposal's currency.
        if (proposal.getProposal().getRideInfo().getRideCost() != null) {
            price = BigDecimal.valueOf(proposal.getProposal().getRideInfo().getRideCost() / 100.0).doubleValue();
            currency = proposal.getCurrency();

            if (timeToCompletion != null) {
                return ViaRiderApplication.getInstance().getResources().getString(
                        isFirst ? R.string.talkback_proposal_selected_first_announcement : R.string.talkback_proposal_selected,
                        requestedRideType, String.valueOf(EtaUtils.toMinutes(timeToCompletion)),
                        ViaRiderApplication.getInstance().getResources().getString(R.string.proposal_cost_formatter, Double.valueOf(price)), currency, location);
            } else {
                return ViaRiderApplication.getInstance().getResources().getString(
                        isFirst ? R.string.talkback_proposal_selected_first_announcement_min : R.string.talkback_proposal_selected_min,
                        requestedRideType, etaDescription,
                        String.format(ViaRiderApplication.getInstance().getResources().getString(R.string.proposal_cost_formatter), Double.valueOf(price)), currency, location);
            }
        } else {
            // Without a numeric cost the server's cost string is read out, and no currency is
            // added.
            String priceString = proposal.getProposal().getRideInfo().getRideCostAsString();
            if (timeToCompletion != null) {
                return ViaRiderApplication.getInstance().getResources().getString(
                        isFirst ? R.string.talkback_proposal_selected_first_announcement_st : R.string.talkback_proposal_selected_st,
                        requestedRideType, String.valueOf(EtaUtils.toMinutes(timeToCompletion)), priceString, location);
            } else {
                return ViaRiderApplication.getInstance().getResources().getString(
                        isFirst ? R.string.talkback_proposal_selected_first_announcement_st_min : R.string.talkback_proposal_selected_st_min,
                        requestedRideType, etaDescription, priceString, location);
            }
        }
    }

    /**
     * Posts the held TripEvent once after the spinner animation and clears it, so a second
     * ProposalsRequestEvent posts nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSpinnerAnimationEnd(ProposalsRequestEvent proposalsRequestEvent) {
        if (mPendingSetProposalEvent != null) {
            LOG.debug2("Send SetProposalEvent after animation");
            ViaRiderApplication.getInstance().getEventBus().post(mPendingSetProposalEvent);
            mPendingSetProposalEvent = null;
        }
    }

    /**
     * Does nothing before the first timer exists. The timer object is kept, which steers onSuccess
     * toward its restart paths.
     */
    public void cancelExpiryTimer() {
        if (proposalExpiryTimer != null) {
            LOG.debug2("BOOK_FLOW, cancel propsal timer");
            mIsTimerRunning = false;
            proposalExpiryTimer.cancel();
        }
    }

    /**
     * Compares the view's stable view type, which isSpinnerType below does not do.
     */
    public boolean isSpinnerView() {
        return SuggestedProposalView.ViewType.SPINNER.equals(getView().getStableViewType());
    }

    public boolean isSpinnerType() {
        return getView().isSpinnerType();
    }

    /**
     * False only when the selected supplier is SHARED_TAXI and the last response had no via-family
     * proposal; a null supplier counts as bookable.
     */
    public boolean canBookProposal() {
        return mRideSupplier != RideSupplier.SHARED_TAXI || viaSupplierAvailable;
    }

    /**
     * With no selection yet this returns true.
     */
    public boolean isPublicTransportWfrDisplayed() {
        return mSelectedProposal == null || mSelectedProposal.isShowPublicTransportWfr();
    }

}
