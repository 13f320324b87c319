/*
 * A state machine around rideStatus and the pickup and drop-off points: the pickup switches
 * selectionMode to DROPOFF, a drop-off leads through onDropoffRequested to a stop choice, a
 * time-slot check or proposals, and a booked proposal opens SearchingForDriverActivity, whose
 * result sets ACCEPTED_RIDE or resets the map. Heartbeats, restarted on the main-thread uiHandler
 * by resetHeartBeat, feed onRideState, which draws the ride, swaps its panels and, once it ends,
 * clears it and asks for a rating. Responses go to the ControllerDispatcher, which is also resumed
 * and paused with the screen; EventBus handlers and package callbacks call back in, and requests
 * start only through withRider.
 */
package via.rider.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.leanplum.Leanplum;
import com.mparticle.MParticle;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tours.tpmr.R;

import via.rider.ViaRiderApplication;
import via.rider.activities.walking.WalkingRouteHolder;
import via.rider.activities.walking.WalkingViewModel;
import via.rider.address.view.ActionListener;
import via.rider.address.view.AddressFieldView;
import via.rider.address.view.LoadingListener;
import via.rider.address.view.NullableCallback;
import via.rider.address.view.ProfileListener;
import via.rider.address.view.ResultListener;
import via.rider.components.GenericBottomSheetView;
import via.rider.components.InRideLocationButton;
import via.rider.components.MessageDialog;
import via.rider.components.ToolbarView;
import via.rider.components.ViaDrawerLayout;
import via.rider.components.map.PassengersBubble;
import via.rider.components.map.SupportActionsView;
import via.rider.components.support.TripSupportButton;
import via.rider.components.timepicker.ProposalParams;
import via.rider.config2.HeartBeatManager;
import via.rider.config2.ShareRequester;
import via.rider.controllers.AcceptedProposalController;
import via.rider.controllers.BookingButtonsController;
import via.rider.controllers.ControllerDispatcher;
import via.rider.controllers.InRidePresenter;
import via.rider.controllers.PickupDropoffPresenter;
import via.rider.controllers.ProposalsPresenter;
import via.rider.controllers.ZendeskSupportActionsController;
import via.rider.controllers.map.MapController;
import via.rider.controllers.map.RideVisualization;
import via.rider.dialogs.AnnouncementDialog;
import via.rider.dialogs.BlurredAnnouncementDialog;
import via.rider.dialogs.BoardingPassDialog;
import via.rider.dialogs.CallDriverDialog;
import via.rider.dialogs.ManualSelectionDialog;
import via.rider.dialogs.PassengerAnnouncementDialog;
import via.rider.dialogs.PoiDetailsDialog;
import via.rider.dialogs.ProposalDialog;
import via.rider.dialogs.RateRideDialog;
import via.rider.dialogs.RateSuggestionsDialog;
import via.rider.dialogs.ServiceInactiveDialog;
import via.rider.dialogs.TaxiInfoDialog;
import via.rider.dialogs.TripTypeDialog;
import via.rider.dialogs.WelcomeMessageDialog;
import via.rider.eventbus.event.CancelImageEvent;
import via.rider.eventbus.event.CancelProposalEvent;
import via.rider.eventbus.event.CancelRideEvent;
import via.rider.eventbus.event.CountEvent;
import via.rider.eventbus.event.DrawerOpenedEvent;
import via.rider.eventbus.event.DropoffClickEvent;
import via.rider.eventbus.event.EndEvent;
import via.rider.eventbus.event.HostEvent;
import via.rider.eventbus.event.IdEvent;
import via.rider.eventbus.event.OpenMenuEvent;
import via.rider.eventbus.event.PickupClickEvent;
import via.rider.eventbus.event.ProposalsResetEvent;
import via.rider.eventbus.event.RangeEvent;
import via.rider.eventbus.event.SharedTaxiCallEvent;
import via.rider.eventbus.event.StartEvent;
import via.rider.eventbus.event.SuggestedAddressEvent;
import via.rider.eventbus.event.ToggleEvent;
import via.rider.eventbus.event.TripEvent;
import via.rider.eventbus.event.ZoomRequestEvent;
import via.rider.frontend.account.AccountSession;
import via.rider.frontend.entity.location.Coordinates;
import via.rider.frontend.entity.location.EndpointType;
import via.rider.frontend.entity.location.LocationInfo;
import via.rider.frontend.entity.location.Place;
import via.rider.frontend.entity.location.RouteRequest;
import via.rider.frontend.entity.ride.Announcement;
import via.rider.frontend.entity.ride.LocationItem;
import via.rider.frontend.entity.ride.PricingRideType;
import via.rider.frontend.entity.ride.RideDetails;
import via.rider.frontend.entity.ride.RideInfo;
import via.rider.frontend.entity.ride.RideStatus;
import via.rider.frontend.entity.ride.RideSupplier;
import via.rider.frontend.entity.ride.TravelReasonDetails;
import via.rider.frontend.entity.support.action.type.SupportActionType;
import via.rider.frontend.error.APIError;
import via.rider.frontend.error.AuthError;
import via.rider.frontend.error.RideRequestRefused;
import via.rider.frontend.error.ServiceInactiveError;
import via.rider.frontend.error.SubscriptionRequiredError;
import via.rider.frontend.listener.ErrorListener;
import via.rider.frontend.listener.ResponseListener;
import via.rider.frontend.profile.PassengerTypeOption;
import via.rider.frontend.prescheduled.PrescheduledRideDetails;
import via.rider.frontend.prescheduled.RecurringSeriesType;
import via.rider.frontend.prescheduled.TimeSlotWindow;
import via.rider.frontend.requests.AcceptProposal;
import via.rider.frontend.requests.BoardRideRequest;
import via.rider.frontend.requests.CancelRideRequest;
import via.rider.frontend.requests.EstimatePassengerCountChangeRequest;
import via.rider.frontend.requests.GoogleGeocode;
import via.rider.frontend.requests.NetworkRequest;
import via.rider.frontend.requests.PassengerCountChangeRequest;
import via.rider.frontend.requests.PostRideDataRequest;
import via.rider.frontend.requests.PostRideTippingRequest;
import via.rider.frontend.requests.ProposalsRequest;
import via.rider.frontend.requests.RecurringRideBookingRequest;
import via.rider.frontend.requests.RideProposalCancelRequest;
import via.rider.frontend.requests.TripSupportActionsList;
import via.rider.frontend.responses.CancellationFeedbackResponse;
import via.rider.frontend.responses.CancellationResponse;
import via.rider.frontend.responses.FeedbackResponse;
import via.rider.frontend.responses.MessageResponse;
import via.rider.frontend.responses.RideStateResponse;
import via.rider.frontend.responses.ServiceAvailabilityResponse;
import via.rider.frontend.responses.ServicePolygons;
import via.rider.frontend.responses.SharingResponse;
import via.rider.frontend.responses.TippingOptions;
import via.rider.model.AddressInfo;
import via.rider.model.CallerInfo;
import via.rider.model.DrawerItem;
import via.rider.model.OriginType;
import via.rider.model.PickupDropoffType;
import via.rider.model.ProposalDeeplink;
import via.rider.model.RideFeedbackParcel;
import via.rider.model.RideStage;
import via.rider.model.SavedPlaceType;
import via.rider.model.TripPointInfo;
import via.rider.repository.ABTestingRepository;
import via.rider.repository.BaseRepository;
import via.rider.repository.FeatureToggleRepository;
import via.rider.repository.PoiRepository;
import via.rider.repository.RideCounterRepository;
import via.rider.repository.RideFeedbackRepository;
import via.rider.repository.RideRepository;
import via.rider.repository.UserHelpInfoRepository;
import via.rider.repository.entities.PoiEntity;
import via.rider.util.ActivityUtils;
import via.rider.util.AnalyticsLogger;
import via.rider.util.AppConfig;
import via.rider.util.CollectionUtils;
import via.rider.util.DeepLinkRouter;
import via.rider.util.DialogUtils;
import via.rider.util.LocationUtils;
import via.rider.util.NetworkUtils;
import via.rider.util.PermissionHelper;
import via.rider.util.SupplierUtils;
import via.rider.util.UiUtils;
import via.rider.util.ViaLogger;
import via.rider.util.address.AddressResolverParams;

/**
 * The main screen: pickup and drop-off on the map, proposals, booking, waiting for the driver, the
 * ride, cancelling, rating and tipping, the drawer menu and the messages shown on the map. Most of
 * its callbacks live in their own classes of this package and reach back through the package
 * fields and methods below.
 */
public class MapActivity extends AbstractAddressSearchActivity implements ProfileListener, LoadingListener {

    /**
     * Both static names refer to one logger instance; the code of this class logs through logger6.
     */
    static final ViaLogger logger6 = ViaLogger.create(MapActivity.class);
    static final ViaLogger logger = logger6;
    /**
     * Static, so it outlives one activity instance: true from the moment onConfirmProposal opens
     * SearchingForDriverActivity until that screen's result arrives, and initializeIfNeeded starts
     * no heartbeat session while it is set.
     */
    static boolean searchDriverOpened;

    /**
     * Prefix of this screen's intent extra keys, joined with a suffix such as
     * WELCOME_MESSAGE_EXTRA; the same joined keys are read in onCreate, showAdditionalMessages and
     * the drawer's external app entry.
     */
    private static final String EXTRA = "via.rider.activities.MapActivity.";
    /**
     * Starting value of heartBeatInterval in milliseconds (five seconds); startLocationUpdates
     * also uses heartBeatInterval as the interval of its location requests.
     */
    private static final long DEFAULT_HEART_BEAT_INTERVAL = 5000L;
    /** The zoom the map centres on the rider at: streets, as when the map opens. */
    private static final int STREET_ZOOM = 17;
    /**
     * Request codes 101 to 105 tell onActivityResult and the permission helper which started
     * screen or permission request answered, so each must stay distinct.
     */
    private static final int REQUEST_SEARCHING_FOR_DRIVER = 101;

    /**
     * Created on the first state that carries a boarding pass and reused after that, so later
     * heartbeats rebind the one dialog instead of stacking new ones.
     */
    private BoardingPassDialog boardingPassDialog;
    private static final int REQUEST_CAMERA = 102;
    private static final int REQUEST_PROFILE = 103;
    private static final int REQUEST_MY_NEXT_JOURNEYS = 104;
    private static final int REQUEST_PICKUP_TIME = 105;

    ABTestingRepository abTestingRepository;
    RideCounterRepository rideCounterRepository;
    RideFeedbackRepository rideFeedbackRepository;
    UserHelpInfoRepository userHelpInfoRepository;
    TravelReasonRepository travelReasonRepository;
    /**
     * All three names are set to one FeatureToggleRepository in onCreate, so they read the same
     * configuration; featureToggleRepository, used by openPage, is inherited from the base class.
     */
    FeatureToggleRepository cityConfig;
    FeatureToggleRepository riderConfig;
    FeatureToggleRepository rideSettings;
    /**
     * Another name for the inherited rideRepository, assigned once in onCreate.
     */
    RideRepository ride;
    AnalyticsTracker analyticsTracker = new AnalyticsTracker();
    /**
     * The inner MapControls helper, not the map controller that getGoogleMapController2 returns.
     */
    MapControls mapController = new MapControls();

    /**
     * Holds the proposals panel state the booking reads back: the selected proposal, the picked
     * time slot, the origin and destination and the pickup text.
     */
    ProposalsPresenter rideFlowController;
    AcceptedProposalController acceptedProposalController;
    private InRidePresenter inRidePresenter;
    private PickupDropoffPresenter pickupDropoffPresenter;
    private BookingButtonsController bookingButtonsController;
    private ZendeskSupportActionsController supportActionsController;
    private via.rider.controllers.DropoffSuggestionsPresenter suggestionsPresenter;
    private List<LocationInfo> serviceAreaPolygons;
    private via.rider.controllers.PassengerMarkerController passengerMarkerController;
    private via.rider.controllers.ExpenseCodePresenter expenseCodePresenter;
    private RideVisualization rideVisualization;
    private WalkingRouteHolder walkingRoutes;
    /**
     * The ride phase (ACCEPTED or BOARDED) that drawRide drew last; a different phase in the next
     * heartbeat makes drawRide redraw from scratch, and clearRideDrawing sets it back to null so
     * the next ride starts as a new phase.
     */
    private RideStatus drawnRideStatus;
    private final PermissionHelper permissionHelper = new PermissionHelper();
    private final PoiSelection poiSelection = new PoiSelection();
    private final BottomPanel bottomPanel = new BottomPanel();

    ViaDrawerLayout drawerLayout;
    GenericBottomSheetView bottomSheetView;
    View mapOverlay;
    View mapControlsView;
    PassengersBubble passengersBubble;
    TripSupportButton tripSupportButton;
    /**
     * The rating dialog shown last by showRideFeedback; the feedback listeners dismiss it on
     * success and re-enable its submit button on failure.
     */
    RateRideDialog dropoffButton;
    private ImageView closeButton;
    private via.rider.controllers.ToolbarController toolbarController;

    /**
     * Dialogs kept in fields so later callbacks can dismiss or replace them: alertDialog for the
     * driver call info, dialogHelper for the follow-up rating options, errorDialog for the last
     * error shown.
     */
    TaxiInfoDialog alertDialog;
    ProposalDialog proposalDialog;
    RateSuggestionsDialog dialogHelper;
    MessageDialog errorDialog;

    /**
     * Main-thread handler for the heartbeat, the welcome messages and the favourites task;
     * onDestroy removes everything posted to it.
     */
    final Handler uiHandler = new Handler(Looper.getMainLooper());
    long heartBeatInterval = DEFAULT_HEART_BEAT_INTERVAL;
    /**
     * Only this one instance is posted by resetHeartBeat, so removing it before posting keeps at
     * most one pending copy in the queue.
     */
    private final Runnable heartBeatRunnable = new HeartBeatRunnable(this);
    /**
     * Set when the screen pauses, together with removing the pending heartbeat; onResume restarts
     * the heartbeat through resetHeartBeat.
     */
    boolean autoRefreshPaused;
    boolean isClickable = true;
    /**
     * Guards against booking twice: onConfirmProposal returns while it is set. A proposals
     * response, a booking error, the searching screen's result, onLoginComplete and resetMapState
     * clear it, and while it is set refreshMapState, a schedule reset and the expiry handler ask
     * for no new proposals.
     */
    boolean bookingInProgress;
    /**
     * Stops the rating dialog from opening twice for one ride: it is set before the ride data are
     * fetched, and cleared when the rating fails or a booked ride ends.
     */
    boolean isFeedbackSent;
    boolean isInfoVisible;
    /**
     * True when the pickup came from a list of stops; onPickupClick then skips the whitelist stop
     * choice, and resetPickup clears it.
     */
    boolean isManualPickupSelected;
    boolean destinationUsesCurrentLocation;
    /**
     * The proposal in play: set from a proposals response and again on booking, cleared by
     * resetMapState; onCancelProposal asks the server to cancel only while it is set.
     */
    Long proposalId;
    /**
     * Null until the first heartbeat of this instance; onRideState uses that to tell the
     * dispatcher it is the first state, and the help center action reads the trip support URL from
     * it.
     */
    private RideStateResponse lastRideState;

    /**
     * Which side the pin and the address bar set: it turns to DROPOFF in onPickupSet and back to
     * PICKUP on every reset.
     */
    PickupDropoffType selectionMode = PickupDropoffType.PICKUP;
    /**
     * Both pickupLatLng and dropoffLatLng set means the trip is ready (isPickupDropoffReady).
     * destinationLatLng starts equal to the drop-off, but during a ride follows the destination in
     * the heartbeat's ride info, and the walk from the drop-off leads to it.
     */
    LatLng pickupLatLng;
    LatLng dropoffLatLng;
    LatLng destinationLatLng;
    AddressInfo currentAddress;
    private AddressInfo pickupAddress;
    private AddressInfo dropoffAddress;
    /**
     * The service polygon of the pickup: openPickupSelection offers its stops for a pickup, and
     * the drop-off suggestions receive it.
     */
    LocationInfo pickupLocation;
    /**
     * The endpoint whose stop list was opened last; once it is DROPOFF, onDropoffRequested skips
     * the stop list and goes on to proposals or validation.
     */
    EndpointType currentProposal;
    List<LocationItem> proposalViews;
    /**
     * The last proposals request built and sent by sendProposalRequest.
     */
    NetworkRequest prescheduledValidationRequest;

    /**
     * The expense code and note from the last ExpenseCodeEvent; buildProposalRequest adds them to
     * every proposals request until resetMapState clears them.
     */
    private via.rider.eventbus.event.ExpenseCodeEvent expenseCode;
    /**
     * Holds the selected proposal's ride cost (getRideCost) and, in currencyCode, its currency,
     * both taken when the rider confirms; a proposals response also overwrites currencyCode.
     */
    Integer estimatedDistance;
    String currencyCode;
    /**
     * Text of the last feedback response, shown again by showAlertDialog; feedbackRetryCount is
     * zeroed by removeSavedStateMapActivity.
     */
    String feedbackResponseText;
    int feedbackRetryCount;

    /**
     * Two-way answer of a confirmation dialog (cancel ride, leave the set pickup).
     */
    interface ActionCallback2 {
        /**
         * Implemented by MapCancelActionListener; SuccessHandler wraps one instance in the
         * listeners of both buttons of the cancel-fee alert.
         */
        void onConfirm();

        void onDecline();
    }

    /**
     * One-shot action run when a camera move or a dialog is done.
     */
    public interface ActionCallback {
        void onAction();

        /**
         * A second entry point that only runs onAction.
         */
        default void method() {
            onAction();
        }
    }

    // ---- lifecycle

    @Override
    public int getLayoutResId() {
        return R.layout.activity_map;
    }

    @Override
    public int getMapContainerId() {
        return R.id.map;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The repositories below take this activity as their Context and are created once per
        // activity instance.
        super.onCreate(savedInstanceState);
        abTestingRepository = new ABTestingRepository(this);
        rideCounterRepository = new RideCounterRepository(this);
        rideFeedbackRepository = new RideFeedbackRepository(this);
        userHelpInfoRepository = new UserHelpInfoRepository(this);
        travelReasonRepository = new TravelReasonRepository(this);
        // A chained assignment: cityConfig, riderConfig and rideSettings become one and the same
        // repository object.
        cityConfig = riderConfig = rideSettings = new FeatureToggleRepository(this);
        ride = rideRepository;

        drawerLayout = findViewById(R.id.drawer_layout);
        mapOverlay = findViewById(R.id.map_overlay);
        mapControlsView = findViewById(R.id.ivCurrentLocation);
        passengersBubble = findViewById(R.id.passengersBubble);
        tripSupportButton = findViewById(R.id.tripSupportButton);
        bottomSheetView = findViewById(R.id.genericBottomSheet);
        // The first sheet callback; showTripSupport and onPlusOneTypes replace it each time they
        // fill the sheet with their own view.
        bottomSheetView.setExternalCallback(new LiveSupportSheetCallback(this));
        // The trip support button may be missing from the layout, so its uses here check it for
        // null.
        if (tripSupportButton != null) {
            tripSupportButton.setOnClickListener(v -> showTripSupport());
        }
        ToolbarView toolbarView = findViewById(R.id.toolbarView);
        toolbarView.setOpenMenuClickListener(new MapClickListener(this));
        closeButton = findViewById(R.id.ivCloseAddressSuggestions);

        // The presenters wrap views of activity_map; the accepted-ride controller also receives
        // the trip support button, and its board and cancel buttons are wired straight to
        // boardRide and onCancelRide.
        rideFlowController = new ProposalsPresenter(this, findViewById(R.id.proposalView));
        acceptedProposalController = new AcceptedProposalController(findViewById(R.id.acceptedProposalView), tripSupportButton);
        acceptedProposalController.getBoardRideButton2().setOnClickListener(v -> boardRide());
        acceptedProposalController.getCancelRideButton2().setOnClickListener(v -> onCancelRide(new CancelRideEvent()));
        pickupDropoffPresenter = new PickupDropoffPresenter(findViewById(R.id.pickupDropoffView), googleApiClient);
        bookingButtonsController = new BookingButtonsController(findViewById(R.id.pickupButton), findViewById(R.id.dropoffButton),
                findViewById(R.id.confirm_proposal_button), findViewById(R.id.ivCancelProposal), findViewById(R.id.cancelProposalButton),
                findViewById(R.id.cancelRideButton), findViewById(R.id.rlProposalLayout));
        bookingButtonsController.setProposalProgressBar(findViewById(R.id.proposalTimerBar));
        bookingButtonsController.applyMainButtonColors();
        toolbarController = new via.rider.controllers.ToolbarController(toolbarView);
        inRidePresenter = new InRidePresenter(findViewById(R.id.inRideView), toolbarController);
        passengerMarkerController = new via.rider.controllers.PassengerMarkerController(findViewById(R.id.markerView));
        suggestionsPresenter = new via.rider.controllers.DropoffSuggestionsPresenter(findViewById(R.id.dropoffSuggestionsView));
        suggestionsPresenter.initAdapter(this);
        pickupDropoffPresenter.addTransitionListener(new MapTransitionListener(this));
        // The dispatcher from getMapCameraHelper is the object this activity hands server
        // responses to (onSuccess) and resumes and pauses with the screen; each presenter is added
        // to it here in this order.
        ControllerDispatcher dispatcher = getMapCameraHelper();
        dispatcher.addController(rideFlowController);
        dispatcher.addController(acceptedProposalController);
        dispatcher.addController(pickupDropoffPresenter);
        dispatcher.addController(bookingButtonsController);
        dispatcher.addController(inRidePresenter);
        dispatcher.addController(passengerMarkerController);
        dispatcher.addController(suggestionsPresenter);
        dispatcher.addController(toolbarController);
        expenseCodePresenter = new via.rider.controllers.ExpenseCodePresenter(this, findViewById(R.id.expenseCodeMandatoryView));
        dispatcher.addController(expenseCodePresenter);
        // Runs on every global layout pass of the window; keepPinClear compares the bar sizes with
        // the last ones applied, so most passes change nothing.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(this::keepPinClear);
        // The walking paths, to the pickup and from the drop-off, are drawn as their routes arrive.
        walkingRoutes = ViewModelProviders.of(this).get(WalkingViewModel.class).getWalkingRoutes();
        // A route that arrives before the map is ready is not drawn, because the map controller is
        // null until then.
        walkingRoutes.getPickupRoute().observe(this, route -> {
            if (getGoogleMapController2() != null) {
                getGoogleMapController2().drawPickupRoute(route);
            }
        });
        walkingRoutes.getDropoffRoute().observe(this, route -> {
            if (getGoogleMapController2() != null) {
                getGoogleMapController2().drawRouteFromHolder(route, walkingRoutes);
            }
        });

        Intent intent = getIntent();
        // A proposal deeplink passed by the previous screen; onMapLoadedHook acts on it once the
        // map has loaded, and onMapCameraIdle leaves the address alone while it is set.
        proposalDeeplink = intent.getParcelableExtra("proposal_deeplink_extra");
        // Any one of the three message extras schedules WelcomeMessageRunnable through the
        // handler, so it runs after onCreate has returned.
        if (intent.hasExtra(EXTRA + "WELCOME_MESSAGE_EXTRA") || intent.hasExtra(EXTRA + "MESSAGE_TO_RIDER_EXTRA")
                || intent.hasExtra(EXTRA + "WAV_MESSAGE_EXTRA")) {
            uiHandler.post(new WelcomeMessageRunnable(this));
        }
        bindSearchListeners();
        // Created after the search listeners and added to the dispatcher like the presenters;
        // openPage and showTripSupport reach the chat and help center through it.
        supportActionsController = new ZendeskSupportActionsController(this);
        getMapCameraHelper().addController(supportActionsController);
        // the menu's header (name, phone, ViaPass row) fills from the rider's account: cached and posted as the profile does;
        // the e-mail warning takes the account's words
        withRider(session -> new via.rider.frontend.requests.GetAccountRequest(session, getCityId2(), getSettingsProvider(), false, account -> {
            ViaRiderApplication.getInstance().getCacheStore().setAccount(account);
            // The warning text is set only when the account carries a verification state;
            // otherwise the presenter keeps the text it had.
            if (account.getRiderAccount().getEmailVerificationState() != null) {
                pickupDropoffPresenter.setEmailWarningText(account.getRiderAccount().getEmailVerificationState().getWarningTitle());
            }
            ViaRiderApplication.getInstance().getEventBus().post(account);
        }, error -> logger6.warn2("account fetch failed: " + error.getMessage())).send());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The screen's intent is not replaced, so the new extras are merged into the intent it
        // started with, which onResume passes to openPage.
        super.onNewIntent(intent);
        // a page asked for while the map runs opens when it shows again
        getIntent().putExtras(intent);
    }

    /**
     * A page that a link or a push asks for (handed on by the home screen or the link screen) opens
     * over the map as DeepLinkRouter resolves it, once the map shows; the chat opens through the
     * support controller.
     */
    private void openPage(Intent intent) {
        // Returns at once when no page is asked for; the extra is removed before anything opens,
        // so a later onResume with the same intent does not open the page again.
        String page = intent.getStringExtra("page");
        if (TextUtils.isEmpty(page)) {
            return;
        }
        intent.removeExtra("page");
        // The chat is not a screen of DeepLinkRouter and goes to the support controller instead.
        if ("zopim_chat_page".equals(page)) {
            supportActionsController.openZopimChat(null);
            return;
        }
        // The router gets the link's promo, subscription and campaign extras and the flags for
        // billing, the notification center and rides for later; a null result opens nothing.
        Intent target = new DeepLinkRouter().createIntent(this, page, intent.getStringExtra("promo_code"),
                intent.getStringExtra("purchase_subscription_id"), intent.getStringExtra("~campaign"),
                via.rider.config2.AppConfig.BillingConfig.isBillingEnabled(), featureToggleRepository.showNotificationsCenter(),
                featureToggleRepository.allowPreschedulingRides());
        // The profile is opened for a result, so a confirmed log out there reaches
        // onActivityResult under REQUEST_PROFILE.
        if (target != null && ProfileActivity.class.getName().equals(target.getComponent().getClassName())) {
            startActivityForResultWithSlide(target, REQUEST_PROFILE);
        } else if (target != null) {
            startActivityWithSlide(target);
        }
    }

    @Override
    public void setLoading(boolean loading) {
        if (loading) {
            showProgressLayout2();
        } else {
            hideProgressLayout2();
        }
    }

    @Override
    public void onFinished() {
        // Called when a loading flow ends; updateLoaderForRideState hides the loader and also
        // stops the proposals spinner when no ride is booked or being booked.
        updateLoaderForRideState();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // the controllers hear the map from its start: a screen that answers (the search for a driver) is
        // handled before the map resumes
        getMapCameraHelper().resumeAll();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the heartbeat that onPause stopped; the runnable is posted at once rather than
        // after an interval.
        resetHeartBeat();
        // Gives the suggestions the current service area, pickup polygon and pickup marker again,
        // with isInsideServiceArea to test points.
        suggestionsPresenter.onResume(serviceAreaPolygons, pickupLocation, getMarkerOrNull(), this::isInsideServiceArea);
        // Opens a page that a link or push asked for, now that the map shows.
        openPage(getIntent());
        // A rating asked for by a deep link or push waits here until the map shows.
        via.rider.repository.LastFeedbackRepository lastFeedbackRepository = new via.rider.repository.LastFeedbackRepository(this);
        Long pendingFeedbackRide = lastFeedbackRepository.getPendingFeedbackRideId();
        if (pendingFeedbackRide != null) {
            // The pending id is cleared first, so it is handled only once even when the rating is
            // not shown; the rating opens only when neither this screen nor the repository has it
            // marked sent.
            lastFeedbackRepository.clearPendingFeedbackRideId();
            if (!isFeedbackSent && !rideFeedbackRepository.isFeedbackSent(pendingFeedbackRide)) {
                // Set before the request, so a heartbeat that names the same ride meanwhile does
                // not open a second dialog.
                isFeedbackSent = true;
                showRideFeedback(pendingFeedbackRide);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Together with removing the runnable, this stops the heartbeat loop while the screen is
        // not in front.
        autoRefreshPaused = true;
        uiHandler.removeCallbacks(heartBeatRunnable);
    }

    @Override
    protected void onStop() {
        // Pauses the controllers before the base class stops, the mirror of resumeAll in onStart.
        getMapCameraHelper().pauseAll();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // A null token removes every runnable and message of this handler, the heartbeat and any
        // pending welcome message or favourites task, so none of them runs after the screen is
        // gone.
        uiHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The searching screen has closed either way, so its flag and the booking guard are
        // cleared before the result is read.
        if (requestCode == REQUEST_SEARCHING_FOR_DRIVER) {
            searchDriverOpened = false;
            bookingInProgress = false;
            if (resultCode == Activity.RESULT_OK) {
                // RESULT_OK means a driver accepted: the screen counts the ride as booked even
                // before a heartbeat confirms it.
                rideStatus = RideStage.ACCEPTED_RIDE;
                if (via.rider.config2.AppConfig.KioskConfig.isKioskModeEnabled()) {
                    via.rider.util.KioskSessionManager.getInstance().startWaitAfterBooking();
                }
                // The searching screen may hand back its last ride state; applying it at once
                // draws the booked ride without waiting for the next heartbeat, and the boarding
                // pass opens by itself when that screen asks for it.
                RideStateResponse state = data != null ? (RideStateResponse) data.getSerializableExtra("heartBeat") : null;
                if (state != null) {
                    onRideState(state);
                    if (data.getBooleanExtra("showBoardingPass", false)) {
                        bindBoardingPass(state, true);
                    }
                }
            } else {
                // Any other result returns the map to the start of booking, with the server's
                // no-driver message when there is one.
                rideStatus = RideStage.NONE;
                resetMapState();
                if (data != null && !TextUtils.isEmpty(data.getStringExtra("noAvailableDriverMessage"))) {
                    DialogUtils.showMessage(this, data.getStringExtra("noAvailableDriverMessage"));
                }
            }
            // With searchDriverOpened now false, the heartbeat session can start again.
            initializeIfNeeded();
        } else if (requestCode == REQUEST_PROFILE && resultCode == Activity.RESULT_OK) {
            // the profile's log out confirmed: the session ends here
            UiUtils.logout(this);
        } else if (requestCode == REQUEST_MY_NEXT_JOURNEYS && resultCode == Activity.RESULT_OK && data != null
                && data.getBooleanExtra("via.rider.activities.MyNextJourneysActivity.SET_PICKUP_TIME_EXTRA", false)) {
            // "Try it out": a new ride for later starts with its pickup time, unless that was picked already
            if (data.hasExtra("via.rider.activities.SchedulePickerActivity.EXTRA_RIDE_SCHEDULE")) {
                // A time already chosen on that screen is used as is; otherwise the time picker
                // opens, and its answer comes back under REQUEST_PICKUP_TIME.
                onPickupTimeSet((via.rider.components.timepicker.TimeSlot) data.getSerializableExtra("via.rider.activities.SchedulePickerActivity.EXTRA_RIDE_SCHEDULE"));
            } else {
                startActivityForResultWithSlide(new Intent(this, SchedulePickerActivity.class), REQUEST_PICKUP_TIME);
            }
        } else if (requestCode == REQUEST_PICKUP_TIME && resultCode == Activity.RESULT_OK && data != null) {
            onPickupTimeSet((via.rider.components.timepicker.TimeSlot) data.getSerializableExtra("via.rider.activities.SchedulePickerActivity.EXTRA_RIDE_SCHEDULE"));
        }
    }

    /**
     * The pickup time of a ride for later (none: the ride is for now); a trip already set is asked for at that time.
     */
    void onPickupTimeSet(@Nullable via.rider.components.timepicker.TimeSlot time) {
        // Null clears the time, so the next proposals are for a ride now; with both points set and
        // no booked ride, onDropoffRequested asks again and takes the validation path when a time
        // is set.
        rideFlowController.setTimePicker(time);
        if (isPickupDropoffReady() && !hasActiveRide()) {
            onDropoffRequested();
        }
    }

    @Override
    public void onBackPressed() {
        // Order matters: an open menu closes first, then a trip being set but not booked is reset,
        // and only otherwise does the screen go back.
        if (drawerLayout != null && drawerLayout.isMenuOpen()) {
            drawerLayout.toggleDrawer(false);
        } else if (rideStatus != RideStage.ACCEPTED_RIDE && isPickupDropoffReady()) {
            resetMapState();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConnected2(Bundle connectionHint) {
        super.onConnected2(connectionHint);
        // Once the play services client connects, the city is fetched, and MapConnectionCallback
        // receives the result.
        fetchCityAsync(new MapConnectionCallback(this), new CallerInfo(MapActivity.class, "onApiClientConnected"));
    }

    // ---- map screen hooks of the base classes

    @Override
    public void initViews() {
        // Called by the base class when the map exists: the info window adapter, the camera
        // listeners and the ride drawing are attached here, so none of them exist before the map
        // is ready.
        googleMap.setInfoWindowAdapter(new MapInfoWindowAdapter(this));
        getGoogleMapController2().addCameraListener(new MapReadyListener(this));
        getGoogleMapController2().addCameraListener(bookingButtonsController);
        attachMapControls();
        // The booked ride's route comes with the heartbeats through the dispatcher; the van's moves
        // shorten it.
        rideVisualization = new RideVisualization(this, googleMap);
        // The same RideVisualization is the map controller's route state and a dispatcher
        // controller, so heartbeat responses and the van's moves reach one object.
        getGoogleMapController2().setRouteState(rideVisualization);
        getMapCameraHelper().addController(rideVisualization);
        // Only the van's position is passed on; the pickup and drop-off this callback receives are
        // ignored.
        getGoogleMapController2().setVanListener((van, pickup, dropoff) -> rideVisualization.onVanLocationChanged(van));
    }

    @Override
    public void setupMapData() {
        // The first listener is left null and MapLocationProvider fills the second; showZone draws
        // the service zone, which clearRideDrawing also restores after a ride.
        getGoogleMapController2().setListeners(null, new MapLocationProvider(this));
        getGoogleMapController2().showZone();
    }

    @Override
    public void onMapLoadedHook() {
        // A proposal deeplink needs the service bounds first; ProposalsLoadedListener receives
        // them together with the deeplink.
        enableMyLocation();
        if (proposalDeeplink != null) {
            fetchServiceBounds(new ProposalsLoadedListener(this, proposalDeeplink), true, new CallerInfo(MapActivity.class, "onMapLoadedHook"));
        }
    }

    @Override
    public InRideLocationButton getInRideLocationButton() {
        return findViewById(R.id.ivInRideLocation);
    }

    @Override
    protected String getAddressText() {
        // Reads the bar of the side being set; for example, while the drop-off is chosen this is
        // the drop-off text.
        String address = selectionMode == PickupDropoffType.DROPOFF ? pickupDropoffPresenter.getDropoffAddress() : pickupDropoffPresenter.getPickupAddress();
        // The placeholder of the bar counts as no address, so the point under the pin is looked up.
        return getString(R.string.pickup_default_address).equals(address) ? null : address;
    }

    @Override
    public void showAddress(String address) {
        if (selectionMode == PickupDropoffType.DROPOFF) {
            pickupDropoffPresenter.setDropoffAddress(address);
        } else {
            pickupDropoffPresenter.setPickupAddress(address);
        }
    }

    /**
     * Another name for showAddress, called by the callback classes.
     */
    void setAddressText(String address) {
        showAddress(address);
    }

    @Override
    public void onAddressSelected(ServicePolygons polygons) {
        // Keeps the polygon list for the service-area checks and the suggestions, draws the
        // polygons, then lets the booking buttons react to the loaded area.
        serviceAreaPolygons = polygons.getPolygonList();
        getGoogleMapController2().setServicePolygons(polygons);
        bookingButtonsController.onServiceAreaLoaded();
    }

    @Override
    protected void setAddressFromLocation(LatLng latLng) {
        // A drop-off goes through setDropoffFromLatLng; a pickup stores the point now and fills
        // the address only if the answer still matches the pin.
        if (selectionMode == PickupDropoffType.DROPOFF) {
            setDropoffFromLatLng(latLng);
        } else {
            pickupLatLng = latLng;
            // an answer for a point the pin has left since (dragged on) is not shown
            resolveAddress(new AddressResolverParams(latLng, SavedPlaceType.PICKUP, false, address -> {
                LatLng pin = getGoogleMapController2() != null ? getGoogleMapController2().getCameraTarget() : null;
                // computeDistanceBetween returns metres: an answer for a point 40 m from where the
                // pin now stands is dropped, one for the same point (under 1 m) updates the
                // pickup, and with no camera target the answer is always taken.
                if (pin == null || com.google.maps.android.SphericalUtil.computeDistanceBetween(latLng, pin) < 1) {
                    updateOriginAddress(false, address);
                }
            }), type -> getAddressText());
        }
    }

    @Override
    public void onSearchTextChanged(Editable s) {
        pickupDropoffPresenter.onAddressTextChanged(s);
    }

    @Override
    public void showAddressResults(ArrayList<Address> result) {
        pickupDropoffPresenter.updateSearchedAddresses(result);
    }

    @Override
    public void onAddressSelectedEvent(SuggestedAddressEvent event) {
        // The address is recorded in the history before it is applied; which side it sets follows
        // the bar's address type, not selectionMode.
        LatLng latLng = event.getAddress().toCoordinates().getGoogleStyleLatLng();
        String label = event.getAddress().getAddressLine();
        AddressInfo info = new AddressInfo(label);
        addressHistoryRepository.add(new via.rider.model.Place(latLng.latitude, latLng.longitude, label));
        if (getAddressType() == SavedPlaceType.DROPOFF) {
            // A drop-off picked by search is an explicit place, so the current-location flag is
            // cleared; setPickupDropoff then acts according to selectionMode.
            destinationUsesCurrentLocation = false;
            setDestination(info);
            setPickupDropoff(latLng, label);
        } else {
            // A pickup keeps whether it was picked by hand, so onPickupClick can skip the stop
            // list later, and the camera moves to it under its label.
            isManualPickupSelected = event.isManuallySelected();
            pickupLatLng = latLng;
            setPickup(info);
            moveCameraToWithAddress(latLng, label, true, 0, null);
        }
    }

    @Override
    public void setSearchVisible(boolean isVisible) {
        // The address animation has ended: the search is closed and the address bar takes taps again.
        via.rider.util.KeyboardUtils.hideKeyboard(this);
        pickupDropoffPresenter.setNavigating(false);
        // setMenuEnabled(false) gives the menu button its place back; onSearchStarted sets it to
        // true while the search is open.
        toolbarController.setMenuEnabled(false);
    }

    /** The search opens: its X stands in the menu button's place until it closes. */
    @Override
    public void onSearchStarted(com.google.android.gms.common.api.GoogleApiClient googleApiClient, via.rider.frontend.entity.city.CityInfo city) {
        super.onSearchStarted(googleApiClient, city);
        toolbarController.setMenuEnabled(true);
    }

    @Override
    public SavedPlaceType getSearchMode() {
        // The side whose field is active in the search, which may differ from getAddressType
        // below; both are read from the presenter.
        return pickupDropoffPresenter.getActiveAddressType();
    }

    @Override
    public SavedPlaceType getAddressType() {
        return pickupDropoffPresenter.getAddressType();
    }

    @Override
    public ImageView getCloseButton() {
        return closeButton;
    }

    @Override
    public AddressFieldView getSearchView() {
        // The search view is always the presenter's pickup field, whichever side is being
        // searched.
        return pickupDropoffPresenter.getPickupView();
    }

    protected void onMapCameraIdle(CameraPosition position) {
        // Only while the trip is being set and no deeplink is in play does the point under the pin
        // become the address; once both points are set the camera can move freely without changing
        // them.
        logger6.debug2("onMapCameraIdle " + position);
        if (proposalDeeplink == null && !isPickupDropoffReady()) {
            setAddressAndLocation2(position.target);
        }
    }

    View getMarkerInfoView(Marker marker) {
        // Inflated without a parent, as an info window is; the marker's title is its only text.
        View view = getLayoutInflater().inflate(R.layout.marker_info_window, null);
        ((TextView) view.findViewById(R.id.tvText)).setText(marker.getTitle());
        return view;
    }

    @Override
    protected void onMarkerClicked(LatLng position, String markerId, String markerTitle) {
        // Only a marker with a POI at its position opens the dialog, and never while a ride is
        // booked; PoiMarkerListener gets the position and title back.
        PoiEntity poi = poiSelection.getPoiAt(position);
        if (poi != null && !hasActiveRide()) {
            new PoiDetailsDialog(this, poi, selectionMode, new PoiMarkerListener(this, position, markerTitle)).show();
        }
    }

    /**
     * Live trip support: the actions for the current ride in the bottom sheet.
     */
    void showTripSupport() {
        // The ride id is read before the request is built; with no ride the request carries 0.
        trackEvent("live_support_click", new RideStatusParamsMap(this));
        Long rideId = getRideId();
        withRider(session -> {
            TripSupportActionsList request = new TripSupportActionsList(session, getCityId2(),
                    getSettingsProvider(), "ride_id", rideId != null ? rideId : 0L, 0, response -> {
                AnalyticsLogger.logEvent("live_support_menu_shown", MParticle.EventType.Navigation, new ActionListAnalyticsMap(this, response));
                SupportActionsView view = new SupportActionsView(this);
                // Each picked action collapses the sheet first: call driver, chat and help center
                // have their own paths, and anything else opens the support center marked as
                // started in a ride.
                view.showSupportActions(response, action -> {
                    AnalyticsLogger.logEvent("live_support_action_click", MParticle.EventType.Navigation, new RideActionAnalyticsMap(this, action, response));
                    bottomSheetView.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    if (action.getActionId() == SupportActionType.CallDriver) {
                        onCallDriver(new HostEvent(getServiceType()));
                    } else if (action.getActionId() == SupportActionType.OpenChat) {
                        supportActionsController.openZopimChat(null);
                    } else if (action.getActionId() == SupportActionType.OpenHelpCenter) {
                        // getOrNull yields the help center URL of the last heartbeat, or null when
                        // it cannot be read.
                        supportActionsController.startZendeskActivity(SupplierUtils.getOrNull(() -> lastRideState.getTripSupport().getHelpCenterUrl()), null);
                    } else {
                        startActivityWithSlide(new Intent(this, SupportCenterActivity.class)
                                .putExtra("via.rider.activities.ViaRiderActivity.EXTRA_STARTED_IN_RIDE", true));
                    }
                }).showEmailFallback(CollectionUtils.isEmpty(response.getSupportActionsList()),
                        v -> ActivityUtils.sendSupportEmail(credentialsRepository.getCredentials(), null, getLastKnownRideId(), this::startActivity, false));
                bottomSheetView.setExternalCallback(new LiveSupportSheetCallback(this));
                bottomSheetView.showView(view).setState(BottomSheetBehavior.STATE_EXPANDED);
            }, error -> errorDialog = showErrorDialog(error, null));
            // Set before send, so while the actions load the sheet already has a callback that
            // holds this request; when the actions arrive, LiveSupportSheetCallback takes the
            // sheet back.
            bottomSheetView.setExternalCallback(new SupportCenterSheetCallback(this, request));
            request.send();
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDrawerOpened(DrawerOpenedEvent event) {
        // The unread count is read from the inbox at the moment the menu opens.
        AnalyticsLogger.logEvent("menu_opened", MParticle.EventType.Navigation,
                new UnreadNotificationsParams(this, Leanplum.getInbox().unreadCount()));
    }

    // ---- getters used by the callbacks

    AcceptedProposalController getAcceptedProposalController() {
        return acceptedProposalController;
    }

    MapControls getMapController() {
        return mapController;
    }

    BookingButtonsController getRideButtonController() {
        return bookingButtonsController;
    }

    PickupDropoffPresenter getPickupDropoffController() {
        return pickupDropoffPresenter;
    }

    PoiSelection getPoiRepository() {
        return poiSelection;
    }

    /**
     * Under this name the callbacks get the same dispatcher that getMapCameraHelper returns.
     */
    ControllerDispatcher getTippingHandler() {
        return getMapCameraHelper();
    }

    BottomPanel getCurrentFragment() {
        return bottomPanel;
    }

    /**
     * This getter and getPickupDropoffType both return selectionMode.
     */
    public PickupDropoffType getSelectionMode() {
        return selectionMode;
    }

    public PickupDropoffType getPickupDropoffType() {
        return selectionMode;
    }

    RideSupplier getServiceType() {
        // The supplier of the booked proposal, or the screen's default supplier when none is set.
        return acceptedProposalController.getRideSupplier() != null ? acceptedProposalController.getRideSupplier() : defaultService;
    }

    Long getRideId() {
        return rideRepository.getRideId().orElse(null);
    }

    LatLng getMarkerPosition() {
        // The pickup marker's own position once the map has one, otherwise the stored pickup
        // point, which may be null.
        Marker marker = getGoogleMapController2().getPickupMarker();
        return marker != null ? marker.getPosition() : pickupLatLng;
    }

    String getCurrentStateName() {
        // Name of the screen state for analytics: booked rides split into in_ride and wfr by the
        // heartbeat's status, then searching, then proposals when both points are set, else
        // set_pu_do; for example, both points set and no booking give proposals.
        if (rideStatus == RideStage.ACCEPTED_RIDE) {
            return HeartBeatManager.getInstance().getCurrentRideStatus() == RideStatus.BOARDED ? "in_ride" : "wfr";
        }
        if (rideStatus == RideStage.REQUESTED_RIDE || rideStatus == RideStage.SEARCHING_FOR_DRIVER) {
            return "searching";
        }
        return isPickupDropoffReady() ? "proposals" : "set_pu_do";
    }

    public boolean hasActiveRide() {
        // Needs both the booked stage and a saved ride id; either one alone is false.
        return rideStatus == RideStage.ACCEPTED_RIDE && rideRepository.getRideId().isPresent();
    }

    boolean isDuringRide2() {
        // True only for a booked ride whose heartbeat status is BOARDED; a booked ride still
        // waiting for the van is false here.
        return hasActiveRide() && HeartBeatManager.getInstance().getCurrentRideStatus() == RideStatus.BOARDED;
    }

    boolean isPickupDropoffReady() {
        // Only the points matter; their addresses may still be resolving.
        return pickupLatLng != null && dropoffLatLng != null;
    }

    boolean isAccurate(Location location, int maxAccuracyMeters) {
        // A location without an accuracy never counts; for example, 30 m against a 50 m limit is
        // accurate, 80 m is not.
        return location != null && location.hasAccuracy() && location.getAccuracy() <= maxAccuracyMeters;
    }

    boolean isWalkingMapActivatedInPolygon() {
        // True when there is no pickup, no polygon under it or a polygon that is not
        // whitelist-only; false only for a pickup inside a whitelist-only polygon.
        LocationInfo polygon = pickupLatLng != null ? getPolygonAt(pickupLatLng) : null;
        return polygon == null || !polygon.isManualWhitelistSelection();
    }

    // ---- pickup and drop-off

    void setPickup(AddressInfo address) {
        // Keeps the address and shows its default line on both the address card and the booking
        // button; setDestination below does the same for the drop-off.
        pickupAddress = address;
        pickupDropoffPresenter.setPickupAddress(address.getDefaultAddress());
        bookingButtonsController.setPickupDescription(address.getDefaultAddress());
    }

    void setDestination(AddressInfo address) {
        dropoffAddress = address;
        pickupDropoffPresenter.setDropoffAddress(address.getDefaultAddress());
        bookingButtonsController.setDropoffDescription(address.getDefaultAddress());
    }

    /**
     * Puts the marker of the side being selected at the point; a set drop-off continues the booking.
     */
    void setPickupDropoff(LatLng latLng, String address) {
        // A drop-off sets both dropoffLatLng and destinationLatLng and its marker; with a pickup
        // and a map the camera frames both and AnimationEndCallback continues, otherwise
        // onDropoffRequested goes on at once. A pickup only moves the camera there under the
        // address.
        if (selectionMode == PickupDropoffType.DROPOFF) {
            dropoffLatLng = destinationLatLng = latLng;
            mapController.setDropoffMarker(latLng);
            showAddress(address);
            if (pickupLatLng != null && getGoogleMapController2() != null) {
                getGoogleMapController2().showOriginAndDestination(pickupLatLng, latLng, 0, new AnimationEndCallback(this));
            } else {
                onDropoffRequested();
            }
        } else {
            pickupLatLng = latLng;
            moveCameraToWithAddress(latLng, address, true, 0, null);
        }
    }

    private void setDropoffFromLatLng(LatLng latLng) {
        // The point is stored before its address resolves, so the trip counts as ready while the
        // geocoder works; DropoffAddressListener receives the address.
        dropoffLatLng = destinationLatLng = latLng;
        resolveAddress(new AddressResolverParams(latLng, SavedPlaceType.DROPOFF, false,
                new DropoffAddressListener(this, true)), type -> getAddressText());
    }

    static void setPickupFromManualSelectionAccess(MapActivity activity, LocationItem location, LocationInfo polygon) {
        // Static access for the callback classes; the pickup is marked hand-picked, so
        // onPickupClick will not send the rider to a stop list again.
        activity.isManualPickupSelected = true;
        activity.pickupLatLng = location.getLatlng().getGoogleStyleLatLng();
        activity.setPickup(new AddressInfo(location.getLabel()));
        // the stop's name goes to the pickup as the camera arrives; the drop-off is set after that
        activity.moveCameraToWithAddress(activity.pickupLatLng, location.getLabel(), true, 0, () -> {
            // The views unlock and the drop-off step starts only once the camera has reached the
            // stop.
            activity.enableViewsAfterPickupDropoffSet();
            activity.onPickupSet("manual_selection");
        });
    }

    static void setDropoffFromSuggestionAccess(MapActivity activity, LocationItem location, LocationInfo polygon) {
        // Point, address, marker and unlocked views are all set before onDropoffRequested; when
        // the list was opened by requestWhitelistSelection, currentProposal is already DROPOFF, so
        // it is not opened again.
        activity.destinationUsesCurrentLocation = false;
        activity.dropoffLatLng = activity.destinationLatLng = location.getLatlng().getGoogleStyleLatLng();
        activity.setDestination(new AddressInfo(location.getLabel()));
        activity.mapController.setDropoffMarker(activity.dropoffLatLng);
        activity.enableViewsAfterPickupDropoffSet();
        activity.onDropoffRequested();
    }

    void openPickupSelection(EndpointType endpointType, List<LocationItem> locations) {
        // The pickup list uses the stored pickup polygon, while the drop-off's polygon is looked
        // up from its point; the map and the bars stay locked until MapPickerListener answers.
        LocationInfo polygon = endpointType == EndpointType.PICKUP ? pickupLocation : getPolygonAt(dropoffLatLng);
        disableViewsWhileSettingPickupDropoff();
        ManualSelectionDialog.create(this, locations, endpointType, polygon, new MapPickerListener(this, polygon, endpointType)).show();
    }

    /**
     * A pickup or drop-off inside a whitelist-only polygon is chosen from the polygon's stops.
     */
    void requestWhitelistSelection(LatLng latLng, boolean pickup) {
        // Nothing happens outside a whitelist-only polygon. The pickup goes through
        // PickUpWhitelistRequest; the drop-off stores the returned stops, marks the drop-off as
        // chosen from a list and opens it, and on failure BookingErrorListener clears the drop-off
        // point.
        LocationInfo polygon = getPolygonAt(latLng);
        if (polygon == null || !polygon.isManualWhitelistSelection()) {
            return;
        }
        withRider(pickup ? new PickUpWhitelistRequest(this, polygon)
                : new DropoffRequestCallback(this, polygon, response -> {
                    hideProgressLayout2();
                    proposalViews = ((ServiceAvailabilityResponse) response).getLocations();
                    currentProposal = EndpointType.DROPOFF;
                    openPickupSelection(EndpointType.DROPOFF, proposalViews);
                }, new BookingErrorListener()));
    }

    void updateOriginAddress(boolean dropoff, AddressInfo address) {
        // The flag picks which side the resolved address fills.
        if (dropoff) {
            setDestination(address);
        } else {
            setPickup(address);
        }
    }

    void setPickUpLocation(boolean editing) {
        // editing forces the pickup side; otherwise the side follows whether a pickup exists, so a
        // set pickup gives DROPOFF and none gives PICKUP.
        selectionMode = editing ? PickupDropoffType.PICKUP : (pickupLatLng != null ? PickupDropoffType.DROPOFF : PickupDropoffType.PICKUP);
        pickupDropoffPresenter.setNavigating(editing);
    }

    void resetPickup(boolean clearAddress, boolean moveToLocation) {
        // Clears the pickup point and the hand-picked flag; the address stays unless clearAddress
        // is set, and the camera returns to the rider only with moveToLocation and a known
        // location.
        pickupLatLng = null;
        isManualPickupSelected = false;
        if (clearAddress) {
            pickupAddress = null;
            pickupDropoffPresenter.setPickupAddress(null);
        }
        if (moveToLocation && getCurrentLocation2() != null) {
            moveCameraTo(LocationUtils.toLatLng(getCurrentLocation2()), true, 0);
        }
        selectionMode = PickupDropoffType.PICKUP;
        passengerMarkerController.setDropoffVisibility(View.GONE);
        pickupDropoffPresenter.setPickupState(PickupDropoffPresenter.PickupState.PICKUP_NOT_SET);
    }

    void resetDropOff(boolean clearAddress) {
        // Unlike resetPickup, a cleared drop-off shows the placeholder text rather than null; the
        // markers are reset only when the map controller exists.
        dropoffLatLng = destinationLatLng = null;
        destinationUsesCurrentLocation = false;
        if (clearAddress) {
            dropoffAddress = null;
            pickupDropoffPresenter.setDropoffAddress(getString(R.string.dropoff_default_address));
        }
        bookingButtonsController.resetDropoffButton();
        if (getGoogleMapController2() != null) {
            getGoogleMapController2().resetMapMarkers();
        }
    }

    void resetMapState() {
        // Returns to the start of booking while keeping the pickup point and address: proposal
        // state, expense code, drop-off, markers and ride drawing are cleared, the views unlocked
        // and the camera sent back.
        bottomSheetView.setState(BottomSheetBehavior.STATE_COLLAPSED);
        bookingInProgress = false;
        proposalId = null;
        currentProposal = null;
        expenseCode = null;
        rideFlowController.dismissProposals(false);
        resetDropOff(true);
        selectionMode = PickupDropoffType.PICKUP;
        passengerMarkerController.setDropoffVisibility(View.GONE);
        passengerMarkerController.setPickupVisibility(View.VISIBLE);
        pickupDropoffPresenter.setPickupState(PickupDropoffPresenter.PickupState.PICKUP_NOT_SET);
        pickupDropoffPresenter.setAddressType(SavedPlaceType.PICKUP);
        clearMapState();
        clearRideDrawing();
        pickupDropoffPresenter.showView();
        bookingButtonsController.setButtonType(BookingButtonsController.ButtonType.PICKUP);
        bookingButtonsController.hideProposalViews();
        suggestionsPresenter.hideView();
        enableViewsAfterPickupDropoffSet();
        if (getGoogleMapController2() != null) {
            getGoogleMapController2().resetPickupView();
            // the pin goes back to the pickup that was set, under its name; else the bar names the point the map shows
            if (pickupLatLng != null && pickupAddress != null) {
                moveCameraToWithAddress(pickupLatLng, pickupAddress.getDefaultAddress(), true, STREET_ZOOM, null);
            } else if (getGoogleMapController2().getCameraTarget() != null) {
                setAddressFromLocation(getGoogleMapController2().getCameraTarget());
            }
        }
    }

    void refreshMapState() {
        // Redraws the map, then asks for proposals again only when the trip is ready, nothing is
        // being booked and no ride is booked.
        refreshMap();
        if (isPickupDropoffReady() && !bookingInProgress && !hasActiveRide()) {
            requestProposal2("refreshMapState");
        }
    }

    /**
     * Another name for refreshMapState.
     */
    void refreshMapState2() {
        refreshMapState();
    }

    void refreshUnlessRideActive() {
        if (!hasActiveRide()) {
            refreshMapState();
        }
    }

    void disableViewsWhileSettingPickupDropoff() {
        // Locks the address bar, the booking buttons and the map gestures while a point is being
        // set; enableViewsAfterPickupDropoffSet must follow on every path, success or error, or
        // the screen stays locked.
        pickupDropoffPresenter.disableViewClicks();
        bookingButtonsController.setPickupDropoffClickable(false);
        setMapGesturesEnabled(false);
    }

    void enableViewsAfterPickupDropoffSet() {
        pickupDropoffPresenter.enableViewClicks();
        bookingButtonsController.setPickupDropoffClickable(true);
        setMapGesturesEnabled(true);
    }

    void showProgressLayout2() {
        progressLayout.setVisibility(View.VISIBLE);
    }

    void hideProgressLayout2() {
        progressLayout.setVisibility(View.GONE);
    }

    /**
     * Unlike hideProgressLayout2, this also unlocks the views.
     */
    void hideProgressLayout() {
        hideProgressLayout2();
        enableViewsAfterPickupDropoffSet();
    }

    void showLoader() {
        showProgressLayout2();
    }

    void updateLoaderForRideState() {
        // The proposals spinner stops only when no ride is booked or being booked.
        hideProgressLayout2();
        if (!hasActiveRide() && !bookingInProgress) {
            rideFlowController.setLoadingState(false);
        }
    }

    /**
     * One listener instance, so removeLocationUpdates removes exactly what startLocationUpdates
     * requested.
     */
    private final PickupWalkingPathListener walkingPathListener = new PickupWalkingPathListener(this);

    /**
     * While waiting for the driver the walking path follows the rider.
     */
    @SuppressLint("MissingPermission")
    void startLocationUpdates() {
        // Updates are requested only with a connected client and location permission, at the
        // current heartbeat interval; otherwise nothing happens.
        if (googleApiClient.isConnected() && PermissionHelper.hasPermissions(this, PermissionHelper.LOCATION_PERMISSIONS)) {
            LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient,
                    LocationRequest.create().setInterval(heartBeatInterval), walkingPathListener);
        }
    }

    private void stopWalkingPathUpdates() {
        // Also clears isInfoVisible; the removal needs a connected client.
        isInfoVisible = false;
        if (googleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, walkingPathListener);
        }
    }

    void launchWalkingMapUpdate(LatLng from, LatLng to, CallerInfo callerInfo) {
        // Passes from as the pickup and to as the rider's point.
        updateWalkingPathToPickup(from, to, callerInfo);
    }

    void updateWalkingPathToPickup(LatLng pickup, LatLng rider, CallerInfo callerInfo) {
        // Without both points nothing is requested; the route asked for runs from the rider to the
        // pickup, and the observer set up in onCreate draws it.
        if (pickup == null || rider == null) {
            return;
        }
        logger6.debug2("updateWalkingPathToPickup from " + callerInfo);
        walkingRoutes.requestPickupRoute(this, new RouteRequest(rider, pickup));
    }

    /**
     * Turns the address of a deeplink into a point with the geocoder.
     */
    static void geocodeDeeplinkAddress(MapActivity activity, String address, LocationResolvedListener listener) {
        // The maps key from the resources goes with the request; GeocodeCallback and
        // ErrorResponseListener both report to the same listener.
        new GoogleGeocode(address, activity.getString(R.string.string_google_maps_api_key),
                new GeocodeCallback(activity, listener), new ErrorResponseListener(activity, listener)).send();
    }

    /**
     * Handles a proposal deeplink once its origin is known: the destination is resolved the same
     * way, then the pickup is set and the drop-off goes through the normal booking flow.
     */
    void handleDeeplink(ProposalDeeplink deeplink) {
        proposalDeeplink = deeplink;
        // Stage one: without destination coordinates, the destination text is geocoded or, when
        // empty, the callback gets null; this call ends there.
        if (deeplink.getDestinationLatLng() == null) {
            if (!TextUtils.isEmpty(deeplink.getDestinationAddress())) {
                new GoogleGeocode(deeplink.getDestinationAddress(), getString(R.string.string_google_maps_api_key),
                        new GeocodeCallback(this, new ProposalLocationCallback(this, deeplink)),
                        new ErrorResponseListener(this, new ProposalLocationCallback(this, deeplink))).send();
            } else {
                new ProposalLocationCallback(this, deeplink).onLocation(null);
            }
            return;
        }
        // Stage two: the origin becomes the pickup, named from the deeplink or resolved from the
        // point, and the drop-off is set with selectionMode DROPOFF.
        pickupLatLng = deeplink.getOriginLatLng();
        if (!TextUtils.isEmpty(deeplink.getOriginAddress())) {
            setPickup(new AddressInfo(deeplink.getOriginAddress()));
        } else {
            resolveAddress(new AddressResolverParams(pickupLatLng, SavedPlaceType.PICKUP, false, this::setPickup), type -> null);
        }
        dropoffLatLng = destinationLatLng = deeplink.getDestinationLatLng();
        selectionMode = PickupDropoffType.DROPOFF;
        // DeeplinkRideRequestCallback receives the drop-off address; the deeplink's own
        // destination text is what the resolver gets as address text.
        resolveAddress(new AddressResolverParams(dropoffLatLng, SavedPlaceType.DROPOFF, false,
                new DeeplinkRideRequestCallback(this, deeplink)), type -> deeplink.getDestinationAddress());
    }

    // ---- booking

    /**
     * Runs the callback with the logged-in rider; without credentials the session ends.
     */
    void withRider(NullableCallback<AccountSession> callback) {
        AccountSession session = getRider();
        // Nothing runs without a session, and the caller gets no callback in that case.
        if (session != null) {
            callback.onValue(session);
        }
    }

    void onLoginComplete(String source) {
        logger6.debug2("BOOK_FLOW, onLoginComplete from " + source);
        bookingInProgress = false;
    }

    /**
     * The drop-off is set: whitelist polygons pick a stop first, otherwise the proposals follow.
     */
    void onDropoffRequested() {
        logger6.debug2("BOOK_FLOW, onDropoffRequested " + dropoffLatLng);
        // Without a drop-off point nothing happens.
        if (dropoffLatLng == null) {
            return;
        }
        // Order of checks: a whitelist-only polygon not yet answered from its stop list comes
        // first, then a picked time (validation), then a city that allows only rides for later,
        // else plain proposals; for example, a drop-off in an open polygon with no time set asks
        // for proposals.
        suggestionsPresenter.hideView();
        LocationInfo polygon = getPolygonAt(dropoffLatLng);
        if (polygon != null && polygon.isManualWhitelistSelection() && currentProposal != EndpointType.DROPOFF) {
            requestWhitelistSelection(dropoffLatLng, false);
        } else if (rideFlowController.getTimePicker() != null) {
            requestPrescheduledRideValidation2(true);
        } else if (cityConfig.shouldBlockOnDemandBooking()) {
            onDropoffSetForPrescheduledRide();
        } else {
            requestProposal2("onDropoffRequested");
        }
    }

    /**
     * On-demand booking is blocked in this city: the rider picks a time first.
     */
    void onDropoffSetForPrescheduledRide() {
        // The proposals panel opens with both points, the views unlock, and the scheduler is
        // filled as if the rider had pressed Schedule.
        updateLoaderForRideState();
        rideFlowController.setSelectedOriginLocation(pickupLatLng);
        rideFlowController.setSelectedDestinationLocation(dropoffLatLng);
        rideFlowController.showView();
        if (getGoogleMapController2() != null) {
            // The time picker opens over the trip: its two stops are marked, the camera stays.
            getGoogleMapController2().clearRouteMarkers();
            getGoogleMapController2().showPickupDropoffMarkers(rideFlowController, defaultService);
        }
        enableViewsAfterPickupDropoffSet();
        onOpenScheduler(null);
    }

    void requestProposal2(String reason) {
        logger6.debug2("BOOK_FLOW, requestProposal: " + reason);
        // Without a network the rider sees a connection error whose button unlocks the views, and
        // no request is made.
        if (!NetworkUtils.isNetworkConnected(this)) {
            DialogUtils.showConnectionError(this, (dialog, which) -> enableViewsAfterPickupDropoffSet());
            return;
        }
        // The button turns to its accepting-proposal state and the panel gets both points and
        // addresses before the request, so it can show the trip while the spinner runs.
        bookingButtonsController.setButtonType(BookingButtonsController.ButtonType.ACCEPTING_PROPOSAL);
        rideFlowController.setSelectedOriginLocation(pickupLatLng);
        rideFlowController.setSelectedDestinationLocation(dropoffLatLng);
        rideFlowController.setPickupText(pickupDropoffPresenter.getPickupAddress());
        rideFlowController.setDropoffText(pickupDropoffPresenter.getDropoffAddress());
        // the trip's own markers stand for the pickup and drop-off now, not the pins at the map's centre
        passengerMarkerController.hideMarkers();
        rideFlowController.resetToSpinner();
        // BookingProposalCallback runs with the session and carries the request on.
        withRider(new BookingProposalCallback(this));
    }

    /**
     * Checks that the point lies in the service area before the proposal is asked for it.
     */
    void requestProposalToPoint(Coordinates point, NullableCallback<LocationInfo> callback, CallerInfo callerInfo) {
        LatLng latLng = point.getGoogleStyleLatLng();
        // Inside the service area the callback gets the polygon at the point, which may still be
        // null; outside, the views unlock and the inactive-service dialog opens.
        if (isInsideServiceArea(latLng)) {
            callback.onValue(getPolygonAt(latLng));
        } else {
            logger6.debug2("requestProposalToPoint outside of the service area, from " + callerInfo);
            enableViewsAfterPickupDropoffSet();
            showServiceInactiveError(this, null, null);
        }
    }

    void sendProposalRequest(AccountSession session, boolean isRepoll, int passengers) {
        // The drop-off address falls back to the bar's text when none is stored; the request is
        // kept in prescheduledValidationRequest, then sent.
        prescheduledValidationRequest = buildProposalRequest(session, dropoffAddress != null ? dropoffAddress : new AddressInfo(getAddressText()), null, isRepoll, passengers);
        prescheduledValidationRequest.send();
    }

    static NetworkRequest buildProposalRequestAccess(MapActivity activity, AccountSession session, AddressInfo address, TravelReasonDetails travelReason) {
        // Static access for the callback classes: a first request, not a repoll, with the current
        // passenger count.
        return activity.buildProposalRequest(session, address, travelReason, false, activity.mapController.getPassengersCount2());
    }

    static void showTravelReasonDialogAccess(MapActivity activity, TravelReasonCallback callback) {
        // Fetches the travel reasons and shows them in TripTypeDialog; on error the loader stops
        // and the views unlock before the error shows.
        activity.withRider(session -> new via.rider.frontend.requests.TravelReasonsRequest(
                new via.rider.frontend.requests.body.TravelReasonsRequest(session, activity.getCityId2(), activity.getSettingsProvider()),
                response -> new TripTypeDialog(activity, response.getDialogTitle(), response.getTravelReasonDetailsList(), callback).show(),
                error -> {
                    activity.updateLoaderForRideState();
                    activity.enableViewsAfterPickupDropoffSet();
                    activity.showErrorDialog(error, null);
                }).send());
    }

    /**
     * A ride booked for later is validated with the chosen time slot before it is booked.
     */
    void requestPrescheduledRideValidation2(boolean resolveAddress) {
        AccountSession session = getRider();
        // Needs a session and a drop-off point; the views stay locked until the answer comes.
        if (session == null || dropoffLatLng == null) {
            return;
        }
        disableViewsWhileSettingPickupDropoff();
        rideFlowController.resetToSpinner(); // the panel shows while the proposal for that time comes
        AddressResultCallback callback = new AddressResultCallback(this, session);
        // With resolveAddress the drop-off is looked up again; otherwise the stored address, or
        // the bar's text, goes straight to the callback.
        if (resolveAddress) {
            resolveAddress(new AddressResolverParams(dropoffLatLng, SavedPlaceType.PRESCHEDULED_DROPOFF, false, callback), type -> getAddressText());
        } else {
            callback.onModel(dropoffAddress != null ? dropoffAddress : new AddressInfo(getAddressText()));
        }
    }

    /**
     * Books the proposal the rider picked, then waits for a driver on the searching screen; a ride
     * booked for later is confirmed on the map.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConfirmProposal(ZoomRequestEvent event) {
        // Ignored without a selection, during a booking or when the panel says the proposal cannot
        // be booked, so repeated taps book only once.
        PricingRideType selected = rideFlowController.getSelectedProposal();
        if (selected == null || bookingInProgress || !rideFlowController.canBookProposal()) {
            return;
        }
        bookingInProgress = true;
        showProgressLayout2();
        Long proposal = selected.getProposal().getProposalId();
        // The cost and currency are taken from the selection now, before any request is sent.
        estimatedDistance = selected.getProposal().getRideInfo() != null ? selected.getProposal().getRideInfo().getRideCost() : null;
        currencyCode = selected.getCurrency();
        if (rideFlowController.getTimePicker() != null) {
            AnalyticsLogger.logEvent("book_prescheduled_ride", MParticle.EventType.Transaction, new BookRideEventParams(this, rideFlowController.getTimePicker()));
        }
        AnalyticsLogger.logEvent("book_ride", MParticle.EventType.Transaction, new RideCostParams(this, selected));
        // Shared error path for both kinds of booking: it frees the guard and picks the dialog by
        // error, a refused ride, a required subscription (leading to buying rides), a payment
        // error with an announcement, or the general error.
        ErrorListener onError = error -> {
            hideProgressLayout2();
            bookingInProgress = false;
            if (error instanceof RideRequestRefused) {
                RideRequestRefused refused = (RideRequestRefused) error;
                DialogUtils.showMessageAlert(this, error.getMessage(), new RefusedRideClickListener(this, refused));
            } else if (error instanceof SubscriptionRequiredError) {
                DialogUtils.showTwoButtonAlert(this, error.getMessage(), getString(R.string.confirm), new MapBuyRidesDialogListener(this),
                        getString(R.string.cancel), null, false);
            } else if ((error instanceof via.rider.frontend.error.PaymentError || error instanceof via.rider.frontend.error.CreditCardInvalid)
                    && error.getAnnouncement() != null) {
                // No usable payment method: the announcement leads to the billing pages.
                DialogUtils.showSourcedDialog(this, error.getAnnouncement(), BlurredAnnouncementDialog.AnnouncementType.SKIP_BILLING_PROPOSAL,
                        new MapCloseListener(this));
            } else {
                errorDialog = showErrorDialog(error, null);
            }
        };
        via.rider.components.timepicker.TimeSlot picked = rideFlowController.getTimePicker();
        // A category other than OT marks a recurring series; the time window goes in seconds, so
        // for example a start of 90,000 ms becomes 90.
        if (picked != null && picked.getCategory() != null && picked.getCategory() != RecurringSeriesType.OT) {
            // a daily or weekly series is booked as one, and the server confirms the series
            withRider(session -> new RecurringRideBookingRequest(session, getCityId2(),
                    new TimeSlotWindow(picked.getStartDate().getTime() / 1000, picked.getEndDate().getTime() / 1000),
                    new PrescheduledRideDetails(new Place(new Coordinates(pickupLatLng), pickupDropoffPresenter.getPickupAddress()),
                            new Place(new Coordinates(dropoffLatLng), pickupDropoffPresenter.getDropoffAddress()), mapController.getPassengersCount2(),
                            picked.getCategory(), null, travelReasonRepository.get()), proposal, getSettingsProvider(), response -> {
                // A booked series needs no driver search: the map resets and the server's title
                // and message show.
                hideProgressLayout2();
                resetMapState();
                DialogUtils.showTitledAlert(this, response.getTitle(), response.getResponseMessage(), getString(R.string.got_it));
            }, onError).send());
            return;
        }
        // A single ride: the request carries a fresh random UUID string each time it is built, and
        // the proposal id as text.
        withRider(session -> new AcceptProposal(session, proposal, getCityId2(), selected.getRideSupplier(),
                getSettingsProvider(), null, java.util.UUID.randomUUID().toString(), String.valueOf(proposal), response -> {
            hideProgressLayout2();
            AnalyticsLogger.logEvent("ride_booked", MParticle.EventType.Transaction, new MapRideCostParams(this, response));
            // The dispatcher gets the booking answer before the screen chooses between a ride for
            // later and a search for a driver.
            getMapCameraHelper().onSuccess(response);
            if (rideFlowController.getTimePicker() != null) {
                // a ride booked for later: no driver is sought now; the server's confirmation shows and the map
                // starts over (its reset clears the picked time)
                resetMapState();
                DialogUtils.showTitledAlert(this, response.getHeader(), response.getAcceptProposalMessage(), getString(R.string.got_it));
                return;
            }
            // For a ride now the proposal is kept, the stage becomes REQUESTED_RIDE, and the
            // searching screen opens with the selected proposal's ride info; its result comes back
            // under REQUEST_SEARCHING_FOR_DRIVER.
            proposalId = proposal;
            rideStatus = RideStage.REQUESTED_RIDE;
            searchDriverOpened = true;
            Intent intent = new Intent(this, SearchingForDriverActivity.class);
            intent.putExtra("proposalId", proposal);
            intent.putExtra("rideSupplier", selected.getRideSupplier());
            intent.putExtra("pickupLocation", rideFlowController.getPickupText());
            RideInfo booked = selected.getProposal().getRideInfo();
            intent.putExtra("etaDescription", booked.getPickup().getEtaDescription());
            intent.putExtra("rideCost", booked.getRideCostAsString());
            intent.putExtra("bookingPickupHeader", booked.getBookingPickupHeader());
            intent.putExtra("bookingEtaHeader", booked.getBookingEtaHeader());
            intent.putExtra("bookingCostHeader", booked.getBookingCostHeader());
            startActivityForResult(intent, REQUEST_SEARCHING_FOR_DRIVER);
        }, onError).send());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPickupClick(PickupClickEvent event) {
        // The pin's point becomes the pickup; nothing happens before the map has a camera target.
        LatLng target = getGoogleMapController2() != null ? getGoogleMapController2().getCameraTarget() : null;
        if (target == null) {
            return;
        }
        LocationInfo polygon = getPolygonAt(target);
        pickupLatLng = target;
        // Inside a whitelist-only polygon the rider must pick a stop first, unless the pickup was
        // already picked from one.
        if (polygon != null && polygon.isManualWhitelistSelection() && !isManualPickupSelected) {
            requestWhitelistSelection(target, true);
            return;
        }
        onPickupSet("map");
    }

    /**
     * The pickup is set: the rider goes on with the drop-off.
     */
    void onPickupSet(String source) {
        // Reports the source, then moves to the drop-off step: selection side, bar state and
        // button change, the pickup stop is drawn and the drop-off suggestions load with the
        // service area.
        analyticsTracker.trackPickupSelection(source);
        selectionMode = PickupDropoffType.DROPOFF;
        passengerMarkerController.refreshDropoffBubble();
        pickupDropoffPresenter.setPickupState(PickupDropoffPresenter.PickupState.PICKUP_SET);
        bookingButtonsController.setButtonType(BookingButtonsController.ButtonType.DROPOFF);
        if (getGoogleMapController2() != null) {
            // Only the pickup stop is drawn; the drop-off is passed as null.
            getGoogleMapController2().setRideStops(pickupLatLng, null, defaultService);
        }
        suggestionsPresenter.showSuggestions(serviceAreaPolygons, pickupLocation, getMarkerOrNull(), this::isInsideServiceArea);
    }

    /** The trip's pickup marker, once the map shows one. */
    private Marker getMarkerOrNull() {
        return getGoogleMapController2() != null ? getGoogleMapController2().getPickupMarker() : null;
    }

    /**
     * The drop-off suggestions (favourites, recent places, the city's stop areas) show with two or more.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowSuggestions(via.rider.eventbus.event.ShowSuggestionsEvent event) {
        suggestionsPresenter.showView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHideSuggestions(via.rider.eventbus.event.HideSuggestionsEvent event) {
        suggestionsPresenter.hideView();
    }

    /**
     * The address bar was tapped while the address search is closed: the search opens on the
     * pickup, or on the drop-off once the pickup is set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddressBarClick(via.rider.eventbus.event.CallbackEvent event) {
        // The event carries the pickup state: PICKUP_SET opens the search on the drop-off,
        // anything else on the pickup.
        pickupDropoffPresenter.setAddressType(event.callback() == PickupDropoffPresenter.PickupState.PICKUP_SET
                ? SavedPlaceType.DROPOFF : SavedPlaceType.PICKUP);
        onSearchPressed();
    }

    /**
     * The drop-off bar ("Where to?") was tapped while the address search is closed: the pickup is set where
     * the pin stands if it is not yet, and the search opens on the drop-off.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStartDropoffSuggestions(PickupDropoffPresenter.DropoffState event) {
        // The second check reads the state again, so the search opens only if the first step set
        // the pickup; a pickup sent to a stop list stays unset and no search opens.
        if (pickupDropoffPresenter.getPickupState() == PickupDropoffPresenter.PickupState.PICKUP_NOT_SET) {
            onPickupClick(new PickupClickEvent());
        }
        if (pickupDropoffPresenter.getPickupState() == PickupDropoffPresenter.PickupState.PICKUP_SET) {
            onAddressBarClick(new via.rider.eventbus.event.CallbackEvent(PickupDropoffPresenter.PickupState.PICKUP_SET));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDropoffClick(DropoffClickEvent event) {
        LatLng target = getGoogleMapController2() != null ? getGoogleMapController2().getCameraTarget() : null;
        // Needs a camera target and a pickup; the views stay locked until the resolved address
        // comes back through DropoffAddressListener.
        if (target == null || pickupLatLng == null) {
            return;
        }
        analyticsTracker.trackDropoffSelection("map");
        AnalyticsLogger.logEvent("set_dropoff_click", MParticle.EventType.Navigation, new SetPuDoParamsMap(this));
        disableViewsWhileSettingPickupDropoff();
        selectionMode = PickupDropoffType.DROPOFF;
        setDropoffFromLatLng(target);
    }

    /**
     * A favourite or recent place picked from the drop-off suggestions becomes the drop-off.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSuggestionSelected(via.rider.eventbus.event.SuggestionSelectedEvent event) {
        via.rider.model.SavedPlace place = event.getSuggestion().getFavorite();
        // Only suggestions with a saved place are used, and only with a pickup set.
        if (place == null || pickupLatLng == null) {
            return;
        }
        analyticsTracker.trackDropoffSelection("suggestion");
        disableViewsWhileSettingPickupDropoff();
        selectionMode = PickupDropoffType.DROPOFF;
        // The address is set before the marker, and EnableTopViewTask is posted, so it runs after
        // setPickupDropoff in this call has finished.
        setDestination(new AddressInfo(place.getAddressLine()));
        uiHandler.post(new EnableTopViewTask(this, event.getSuggestion()));
        setPickupDropoff(place.toCoordinates().getGoogleStyleLatLng(), place.getAddressLine());
    }

    /**
     * A time was picked in the proposals panel: the ride is validated for that time.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimePicked(via.rider.eventbus.event.TimePickerEvent event) {
        // A time pick before both points are set is ignored.
        if (isPickupDropoffReady()) {
            requestPrescheduledRideValidation2(false);
        }
    }

    /**
     * The rider reset the time set in the scheduler: the trip is asked for again without it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScheduleReset(via.rider.eventbus.event.ResetEvent2 event) {
        // The scheduler is cleared first, so onDropoffRequested no longer sees a time and takes
        // the path for a ride now.
        rideFlowController.clearScheduler();
        if (isPickupDropoffReady() && !bookingInProgress && !hasActiveRide()) {
            onDropoffRequested();
        }
    }

    /**
     * The proposals expired while the rider looked at them: fresh ones are fetched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onProposalsExpired(via.rider.eventbus.event.CountdownFinishedEvent event) {
        // The event is sticky: removing it here stops a subscriber that registers later from
        // refetching for the same expiry.
        ViaRiderApplication.getInstance().getEventBus().removeSticky(event);
        if (isPickupDropoffReady() && !bookingInProgress && !hasActiveRide()) {
            requestProposal2("proposal expired");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExpenseCode(via.rider.eventbus.event.ExpenseCodeEvent event) {
        expenseCode = event;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenStreetView(via.rider.eventbus.event.OpenStreetViewEvent event) {
        startActivityWithSlide(new Intent(this, StreetViewActivity.class).putExtra("via.rider.activities.StreetViewActivity.EXTRA_STREETVIEW_CONFIG", event));
    }

    /**
     * The van's QR code matched the ride's: the rider is on board.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScanSucceeded(via.rider.eventbus.event.ScanSucceededEvent event) {
        boardRide();
    }

    /**
     * Tells the server the rider boarded, shows what it announces and asks for the ride's new state.
     */
    void boardRide() {
        Long rideId = getRideId();
        // Without a saved ride id nothing is sent; on success the server's announcement shows and
        // the heartbeat runs at once to fetch the boarded state.
        if (rideId == null) {
            return;
        }
        withRider(session -> new BoardRideRequest(session, getCityId2(), rideId, getSettingsProvider(), response -> {
            showServerAnnouncement(this, response.getAnnouncement());
            resetHeartBeat();
        }, error -> errorDialog = showErrorDialog(error, null)).send());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKioskLogout(via.rider.eventbus.event.KioskLogoutEvent event) {
        UiUtils.logout(this);
    }

    /**
     * Refresh on the e-mail warning: the account is fetched again and handed to the controllers,
     * which cache it; the warning's timer closes it once the cached account shows the e-mail verified.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEmailRefresh(via.rider.eventbus.event.EmailRefreshEvent event) {
        // The account and its error go to the dispatcher's onSuccess and onError7, not to this
        // screen.
        withRider(session -> new via.rider.frontend.requests.GetAccountRequest(session, getCityId2(), getSettingsProvider(), false,
                getMapCameraHelper()::onSuccess, getMapCameraHelper()::onError7).send());
    }

    /**
     * All markers are placed: "my location" toggles, while waiting for the driver, between the
     * rider with the pickup and the van with the pickup; otherwise it shows the whole trip again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMyLocation(via.rider.eventbus.event.MyLocationEvent event) {
        // While the rider waits, the map controller's centre button handles the toggle; otherwise,
        // with both points set, the whole trip is framed.
        if (getGoogleMapController2() != null && hasActiveRide() && !isDuringRide2()) {
            getGoogleMapController2().onCenterButtonClick();
        } else if (isPickupDropoffReady() && getGoogleMapController2() != null) {
            getGoogleMapController2().showOriginAndDestination(pickupLatLng, dropoffLatLng, 0, null);
        }
    }

    /**
     * "Schedule" on the proposals panel: the time slots open for this trip fill the scheduler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenScheduler(via.rider.eventbus.event.BookingRequestEvent event) {
        // Needs both points; the loader shows until the time slots or the error come back.
        if (!isPickupDropoffReady()) {
            return;
        }
        showProgressLayout2();
        withRider(session -> new via.rider.frontend.requests.PrescheduledTimeslots(session, getCityId2(), getSettingsProvider(),
                LocationUtils.toDomainPoint(pickupLatLng), LocationUtils.toDomainPoint(dropoffLatLng), response -> {
            hideProgressLayout2();
            rideFlowController.showPrescheduled(response);
        }, error -> {
            hideProgressLayout2();
            errorDialog = showErrorDialog(error, null);
        }).send());
    }

    /**
     * The drop-off marker or its bubble was tapped: the point under it becomes the drop-off.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMarkerAction(via.rider.eventbus.event.ActionClickEvent event) {
        if (selectionMode == PickupDropoffType.DROPOFF) {
            // Passes null, which onDropoffClick never reads; it works from the camera target.
            onDropoffClick(null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMarkersVisibility(via.rider.eventbus.event.DualFlagEvent event) {
        if (getGoogleMapController2() != null) {
            getGoogleMapController2().handleDualFlagEvent(event);
        }
    }

    /**
     * While the pin marks the pickup or drop-off, it and the camera's target (the centre of the map's padding) stand
     * between the address card and the booking buttons, clear of both; a panel or the address search sets its own.
     */
    private void keepPinClear() {
        // Skipped, and the cache cleared, while a bottom panel or the address view is up, so the
        // first layout pass after it closes applies the padding again.
        if (getGoogleMapController2() == null || bottomPanel.isPanelShown() || pickupDropoffPresenter.isAddressViewVisible()) {
            pinBars = null;
            return;
        }
        // The top bar is the address card's bottom edge and the lower one the booking buttons'
        // height; for example {320, 240} pads the map 320 px from the top and 240 px from the
        // bottom and gives the pin view the same margins.
        int[] bars = {findViewById(R.id.pickupDropoffView).getBottom(), findViewById(R.id.llBookingButtons).getHeight()};
        if (!java.util.Arrays.equals(bars, pinBars)) {
            pinBars = bars;
            getGoogleMapController2().setVerticalPadding(bars[0], bars[1]);
            ((via.rider.components.map.MarkerView) findViewById(R.id.markerView)).setVerticalMargins(bars[0], bars[1]);
        }
    }

    /**
     * The bar sizes applied last, or null when they must be applied again.
     */
    private int[] pinBars;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMapPadding(via.rider.eventbus.event.MapPaddingEvent event) {
        if (googleMap != null) {
            // Only the top and bottom padding change; left and right are set to 0.
            googleMap.setPadding(0, event.getTopPadding(), 0, event.getBottomPadding());
        }
    }

    /**
     * The ride went on or the in-ride sheet changed: the map keeps clear of the in-ride views, and the location and
     * support buttons stand above the sheet.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInRideLayout(via.rider.eventbus.event.LocationEvent event) {
        if (inRidePresenter.isViewVisible()) {
            // Only while the in-ride view shows; its paddings go through the same handler as a
            // padding event.
            onMapPadding(new via.rider.eventbus.event.MapPaddingEvent(inRidePresenter.getBottomPadding(), inRidePresenter.getTopPadding()));
        }
    }

    /** The in-ride tip's toggle opens the drawer over its options, and closes it. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTippingPanel(via.rider.eventbus.event.PanelState state) {
        if (inRidePresenter.isViewVisible()) {
            // EXPAND maps to the expanded sheet, any other state to collapsed.
            inRidePresenter.setBottomSheetState(state == via.rider.eventbus.event.PanelState.EXPAND ? BottomSheetBehavior.STATE_EXPANDED : BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTalkBackMessage(via.rider.eventbus.event.UserInputEvent event) {
        // The message is read out through the platform's accessibility announcements.
        getWindow().getDecorView().announceForAccessibility(event.getMessage());
    }

    /**
     * The support button on the in-ride card opens the live trip support.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInRideSupport(via.rider.eventbus.event.SpreadLoveEvent event) {
        showTripSupport();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCenterOnLocation(via.rider.eventbus.event.CenterOnLocationEvent event) {
        // Only while no drop-off is set, so a chosen trip is not pulled away to the rider.
        if (getGoogleMapController2() != null && dropoffLatLng == null) {
            getGoogleMapController2().centerOnLastKnownLocation(event.isAnimate(), STREET_ZOOM, null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCancelProposals(CancelImageEvent event) {
        resetMapState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCancelProposal(CancelProposalEvent event) {
        // Without a proposal id there is nothing to cancel on the server, so only the map resets.
        if (proposalId == null) {
            resetMapState();
            return;
        }
        // The id is copied before the request, and the map resets only when the server confirms.
        Long cancelled = proposalId;
        withRider(session -> new RideProposalCancelRequest(session, getCityId2(), cancelled, getSettingsProvider(),
                (ResponseListener<MessageResponse>) response -> resetMapState(),
                error -> errorDialog = showErrorDialog(error, null)).send());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCancelRide(CancelRideEvent event) {
        // The loader shows until RideRequestCallback's request answers.
        showProgressLayout2();
        withRider(new RideRequestCallback(this));
    }

    /**
     * Cancels the booked ride after the rider confirmed (the fee, if any, was shown).
     */
    void onCancelAcceptedProposal(@Nullable String reason) {
        logger6.debug2("onCancelAcceptedProposal " + reason);
        // The reason is only logged; the request carries the ride id and supplier, and its answer
        // goes to RideCancelledListener or CancelFeeErrorListener.
        Long rideId = getRideId();
        withRider(session -> new CancelRideRequest(session, getCityId2(), rideId, getSettingsProvider(), getServiceType(),
                new RideCancelledListener(), new CancelFeeErrorListener()).send());
    }

    // ---- heartbeat and ride state

    void resetHeartBeat() {
        // Remove, then post: the heartbeat runs at once and a pending run is not doubled.
        uiHandler.removeCallbacks(heartBeatRunnable);
        uiHandler.post(heartBeatRunnable);
    }

    void initializeIfNeeded() {
        // Starts the heartbeat session only with a logged-in rider and while the searching screen
        // is closed.
        if (getRider() != null && !searchDriverOpened) {
            withRider(new HeartBeatSessionCallback(this));
        }
    }

    void sendRiderStatus(CallerInfo callerInfo) {
        logger6.debug2("sendRiderStatus from " + callerInfo);
        // Posts HeartbeatRunnable, a class distinct from the HeartBeatRunnable in
        // heartBeatRunnable, so resetHeartBeat does not remove it.
        uiHandler.post(new HeartbeatRunnable(this));
    }

    void prepareActivity2(boolean centerOnLocation) {
        requestCurrentLocation();
        // The camera centres on the start only with centerOnLocation, no booked ride, no pickup
        // and a ready map, so a chosen pickup is not moved away.
        if (centerOnLocation && !hasActiveRide() && pickupLatLng == null && isMapReady()) {
            centerOnStartLocation2();
        }
    }

    /**
     * Fetches the city's points of interest into the repository the map markers read.
     */
    void refreshPoiList2(PoiRepository repository) {
        withRider(session -> new via.rider.frontend.requests.PoiList(new via.rider.frontend.requests.body.PoiListRequest(session, getCityId2(), getSettingsProvider()),
                response -> {
                    // The POIs go into the given repository, then the map redraws; errors are only
                    // logged.
                    repository.onGetPoiResponse(response);
                    refreshMap();
                }, error -> logger6.warn2("POI list failed: " + error.getMessage())).send());
    }

    /**
     * Applies a heartbeat to the screen: the booked ride, the ride in progress, the end of a ride.
     */
    private void onRideState(RideStateResponse response) {
        // first is read before lastRideState is replaced.
        boolean first = lastRideState == null;
        lastRideState = response;
        hideProgressLayout2();
        getMapCameraHelper().onSuccess(response, first);
        RideDetails details = response.getCurrentRideDetails();
        // A pending status wins over the current ride's own status; with neither, status is null
        // and the ride branches below are skipped.
        RideStatus status = response.getPendingRideStatus() != null ? response.getPendingRideStatus()
                : details != null ? details.getRideStatus() : null;
        if (response.getTripSupport() != null && tripSupportButton != null) {
            tripSupportButton.setButtonConfig(response.getTripSupport());
        }
        // A booked or boarded ride: the id is saved (hasActiveRide needs it), the proposals panel
        // hides and the ride is drawn.
        if ((status == RideStatus.ACCEPTED || status == RideStatus.BOARDED) && details != null) {
            rideStatus = RideStage.ACCEPTED_RIDE;
            rideRepository.save(details.getRideId());
            setLastKnownRideId(details.getRideId());
            rideFlowController.hideView();
            drawRide(response, details.getRideInfo(), status == RideStatus.BOARDED);
            // The booked-ride card is drawn only while waiting, with whether a boarding pass, a
            // passenger change and a QR scan are available; the scan asks for the camera through
            // requestCameraForScan.
            if (status == RideStatus.ACCEPTED && details.getRideInfo() != null) {
                acceptedProposalController.drawAcceptedRideInfo(details.getRideInfo(), response.getRideSupplier(), this, details.getRideId(),
                        true, response.getBoardingPass() != null,
                        via.rider.util.SupplierUtils.getOrNull(() -> response.getPassengerCountChangeInfo().isPassengerCountChangeEnabled()),
                        via.rider.util.SupplierUtils.getOrNull(() -> details.getRideInfo().getVanInfo().getQrCode()), this::requestCameraForScan);
            }
            bindBoardingPass(response, false);
            if (status == RideStatus.ACCEPTED) {
                inRidePresenter.hideView();
                // The first state that shows the waiting card logs it and requests a location for
                // the walking path; later ones only keep the card shown.
                if (!acceptedProposalController.isViewVisible()) {
                    AnalyticsLogger.logEvent("wfr_screen", MParticle.EventType.Navigation, new MapStateParamsMap(this));
                    AppConfig.getInstance().requestLocation(new WalkingRouteLocationListener(this));
                }
                acceptedProposalController.showView();
            } else {
                // Boarded: the waiting card gives way to the in-ride view, walking updates stop,
                // and the screen is logged the first time the view shows.
                acceptedProposalController.hideView();
                stopWalkingPathUpdates();
                if (!inRidePresenter.isViewVisible()) {
                    AnalyticsLogger.logEvent("in_ride_screen", MParticle.EventType.Navigation,
                            new RideStatusAnalyticsMap(this, details, response.getTaboolaNewsfeedConfig()));
                }
                inRidePresenter.showView();
            }
        } else if (rideStatus == RideStage.ACCEPTED_RIDE) {
            // No booked status while the screen still held a booked ride means the ride has ended:
            // its state, id, cards and drawing are cleared and the map centres on the rider at
            // street zoom.
            rideStatus = RideStage.NONE;
            isFeedbackSent = false;
            bindBoardingPass(response, false);
            rideRepository.drop();
            acceptedProposalController.hideView();
            inRidePresenter.hideView();
            stopWalkingPathUpdates();
            clearRideDrawing();
            pickupLatLng = null; // the next ride starts where the rider is now
            if (getGoogleMapController2() != null) {
                getGoogleMapController2().centerOnLastKnownLocation(true, STREET_ZOOM, new MapRefreshCallback(this));
            } else {
                resetMapState();
            }
            // Only cancelled and no-show rides get this message.
            if (status == RideStatus.CANCELLED || status == RideStatus.NO_SHOW) {
                DialogUtils.showMessage(this, getString(R.string.history_ride_cancelled));
            }
        }
        Long feedbackRide = response.getFeedbackRide();
        // A rating is asked for only once per ride: not while one is already open here and not for
        // a ride the repository marks sent.
        if (feedbackRide != null && !isFeedbackSent && !rideFeedbackRepository.isFeedbackSent(feedbackRide)) {
            isFeedbackSent = true;
            showRideFeedback(feedbackRide);
        }
    }

    /**
     * Draws the booked ride: its stops, the van and the line it still drives, with the camera on
     * the van and the pickup while the rider waits, on the van and the drop-off during the ride.
     * A new phase redraws everything and lets the camera follow again.
     */
    private void drawRide(RideStateResponse response, @Nullable RideInfo info, boolean boarded) {
        MapController map = getGoogleMapController2();
        // Nothing is drawn without a map or ride info.
        if (map == null || info == null) {
            return;
        }
        RideStatus status = boarded ? RideStatus.BOARDED : RideStatus.ACCEPTED;
        // A phase change, for example ACCEPTED in the last heartbeat and BOARDED now, resets the
        // ride mode and lets the camera jump; the same phase only moves what is drawn.
        boolean newPhase = status != drawnRideStatus;
        drawnRideStatus = status;
        RideSupplier supplier = response.getRideSupplier() != null ? response.getRideSupplier() : defaultService;
        LatLng pickup = SupplierUtils.getOrNull(() -> info.getPickup().getLocation().getLatlng().getGoogleStyleLatLng());
        LatLng dropoff = SupplierUtils.getOrNull(() -> info.getDropoff().getLocation().getLatlng().getGoogleStyleLatLng());
        LatLng van = SupplierUtils.getOrNull(() -> LocationUtils.toLatLng(info.getVanInfo().getCurrentLocation().getLatlng()));
        LatLng destination = SupplierUtils.getOrNull(() -> info.getDestination().getLatlng().getGoogleStyleLatLng());
        if (destination != null) {
            destinationLatLng = destination;
        }
        if (newPhase) {
            map.resetRideMode();
            // The service zone hides during a ride unless the city shows POIs then.
            if (!cityConfig.isShowPoiDuringRide()) {
                map.hideZone();
            }
            if (!boarded && destinationLatLng != null) {
                map.setDestinationPosition(destinationLatLng);
            }
        }
        // Once boarded, the pickup stop is no longer drawn.
        map.setRideStops(boarded ? null : pickup, dropoff, supplier);
        // The ride state goes to the map controller only when both the van and the drop-off are
        // known.
        if (info.getVanInfo() != null && info.getDropoff() != null) {
            map.propagateRideState(response, newPhase);
        }
        // Without a route identifier the van's route is drawn from its position; with one, the
        // local line is cleared.
        if (TextUtils.isEmpty(response.getRouteIdentifier())) {
            map.updateVanRoute(van, supplier, boarded);
        } else {
            map.clearPolyline();
        }
        // Waiting: the first state of the phase sets the initial camera, later ones follow the
        // van.
        if (!boarded) {
            if (newPhase) {
                map.showWaitForRideInitialLocation();
            } else {
                map.showVanInWaitForRideOnMap();
            }
            return;
        }
        // Boarding ends the walk to the pickup.
        if (newPhase) {
            walkingRoutes.clearPickupRoute();
        }
        // The camera frames the van and the drop-off, or the drop-off alone when the van is
        // unknown.
        if (van != null || dropoff != null) {
            map.showVanInRideOnMap(van != null ? van : dropoff, dropoff);
        }
        // The walk from the drop-off to the rider's destination is drawn once per drop-off.
        via.rider.model.TripRoute walk = walkingRoutes.getDropoffRoute().getValue();
        // A walk is requested only when none exists or the one held starts at another drop-off; a
        // moved drop-off asks again, a repeated heartbeat does not.
        if (dropoff != null && destinationLatLng != null && (walk == null || !dropoff.equals(walk.getOrigin()))) {
            walkingRoutes.setRouteShown(true);
            walkingRoutes.requestDropoffRoute(this, new RouteRequest(dropoff, destinationLatLng));
        }
    }

    /**
     * The ride is over or the booking was reset: its route, van, stops and walking paths go.
     */
    /**
     * Keeps the boarding pass dialog bound to the ride's latest pass and van, and shows it by itself
     * when asked; a heartbeat without a pass, or past boarding, closes it.
     */
    private void bindBoardingPass(RideStateResponse response, boolean autoShow) {
        RideDetails details = response.getCurrentRideDetails();
        // Any state without a pass, without ride details or past ACCEPTED closes an open pass and
        // stops there.
        if (response.getBoardingPass() == null || details == null || details.getRideStatus() != RideStatus.ACCEPTED) {
            if (boardingPassDialog != null) {
                boardingPassDialog.close();
            }
            return;
        }
        if (boardingPassDialog == null) {
            boardingPassDialog = new BoardingPassDialog(this);
        }
        // The pass is rebound with every state, with the van info when the ride info has it.
        boardingPassDialog.bindRide(response.getBoardingPass(), details.getRideInfo() != null ? details.getRideInfo().getVanInfo() : null);
        // It opens by itself only when asked and not already showing, and the impression is
        // tracked with its auto-show flag.
        if (autoShow && !boardingPassDialog.isShowing()) {
            boardingPassDialog.showWithAutoShow(true);
            boardingPassDialog.trackImpression(boardingPassDialog.isAutoShow());
        }
    }

    private void clearRideDrawing() {
        // Resetting drawnRideStatus makes the next drawn ride a new phase.
        drawnRideStatus = null;
        if (rideVisualization != null) {
            rideVisualization.reset();
        }
        // The ride drawing, ride mode, location tracking and walking routes are reset only with a
        // map, and the zone is shown again.
        if (getGoogleMapController2() != null) {
            getGoogleMapController2().resetDrawing();
            getGoogleMapController2().resetRideMode();
            getGoogleMapController2().stopLocationTracking2();
            getGoogleMapController2().showZone();
            walkingRoutes.setRouteShown(false);
            walkingRoutes.clearPickupRoute();
            walkingRoutes.clearDropoffRoute();
        }
    }

    /**
     * A proposal was selected: the map shows it as the zoom button says, the whole trip or the way
     * from the rider's point to the pickup.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProposalSelected(TripEvent event) {
        // The zoom type comes from the panel; the event supplies the supplier.
        drawProposal(rideFlowController.getProposalZoomType(), event.location());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProposalZoomChanged(TripPointInfo event) {
        // A zoom change redraws the selected proposal; with none selected nothing happens.
        PricingRideType selected = rideFlowController.getSelectedProposal();
        if (selected != null) {
            drawProposal(event.getPointType(), selected.getRideSupplier());
        }
    }

    private void drawProposal(OriginType zoomType, RideSupplier supplier) {
        MapController map = getGoogleMapController2();
        // Only while no ride is booked and the proposals panel shows with both points.
        if (map == null || hasActiveRide() || !rideFlowController.isViewVisible()
                || rideFlowController.getOriginLatLng() == null || rideFlowController.getDestinationLatLng() == null) {
            return;
        }
        RideSupplier drawn = supplier != null ? supplier : defaultService;
        // The pins keep clear of the address bar under the toolbar.
        int topViewHeight = findViewById(R.id.pickupDropoffView).getBottom();
        // ORIGIN_PICKUP with a pickup point frames the rider's origin and the pickup; anything
        // else frames pickup and drop-off.
        if (zoomType == OriginType.ORIGIN_PICKUP && rideFlowController.getPickupLatLng() != null) {
            map.setProposalModeOriginPickup(rideFlowController.getOriginLatLng(), drawn, topViewHeight, rideFlowController);
        } else {
            map.setProposalModePickupDropoff(false, drawn, topViewHeight, rideFlowController, expenseCodePresenter);
        }
    }

    /**
     * The proposals panel closed: the proposal's markers and lines leave the map.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProposalsReset(ProposalsResetEvent event) {
        if (getGoogleMapController2() != null) {
            getGoogleMapController2().clearMapOverlays();
            getGoogleMapController2().resetBubble();
        }
    }

    void requestShareConfiguration() {
        // Only a successful share configuration opens the share screen; failures are logged.
        new ShareRequester().requestShareConfiguration(this, getRider(), true, new ResultListener() {
            @Override
            public void onResult(SharingResponse response) {
                openShareActivity();
            }

            @Override
            public void onError(Throwable throwable) {
                logger6.warn2("share configuration failed: " + throwable);
            }
        });
    }

    /**
     * Shows the requested passenger count and reloads the ride with the next heartbeat.
     */
    void requestRideDetails(boolean showProgress, int passengers) {
        if (showProgress) {
            showProgressLayout2();
        }
        // The card shows the requested count at once; resetHeartBeat then fetches the ride as the
        // server now has it.
        acceptedProposalController.setTopViewState(passengers);
        resetHeartBeat();
    }

    /**
     * The rider asks for fewer passengers, or accepted the price of more: the ride is updated if
     * the van allows it, otherwise the rider may rebook.
     */
    void onUpdatePassengersCountPostBooking(EndEvent event) {
        showProgressLayout2();
        // The answer picks the dialog: possible leads to PassengerCountResultListener, impossible
        // to PassengerChangeListener, and both get the request event.
        withRider(session -> new PassengerCountChangeRequest(event.getRequestedCount(), event.getCurrentCount(),
                getRideId(), session, getCityId2(), getSettingsProvider(), response -> {
            hideProgressLayout2();
            if (response.isPossible()) {
                new PassengerAnnouncementDialog(this, BlurredAnnouncementDialog.AnnouncementType.PASSENGERS_UPDATE_POSSIBLE,
                        response.getAnnouncement(), new PassengerCountResultListener(this, response, event)).show();
            } else {
                new PassengerAnnouncementDialog(this, BlurredAnnouncementDialog.AnnouncementType.PASSENGERS_UPDATE_IMPOSSIBLE,
                        response.getAnnouncement(), new PassengerChangeListener(this, event, response)).show();
            }
        }, error -> {
            hideProgressLayout2();
            errorDialog = showErrorDialog(error, null);
        }).send());
    }

    /**
     * More passengers may cost more: the new price is shown before anything changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPassengersIncrease(StartEvent event) {
        // Three outcomes: refused shows why and restores the count, an announcement waits for the
        // rider, and no announcement goes on at once through the same listener's primary action.
        withRider(session -> new EstimatePassengerCountChangeRequest(event.getPassengerCount(), getCityId2(), session,
                getRideId(), getSettingsProvider(), response -> {
            PassengerCountChangeListener listener = new PassengerCountChangeListener(this, event, response);
            if (!response.isSuccess()) {
                // The count cannot grow: the rider reads why, and either button puts the count back.
                new PassengerAnnouncementDialog(this, BlurredAnnouncementDialog.AnnouncementType.PASSENGERS_UPDATE_IMPOSSIBLE,
                        response.getAnnouncement(), new PassengerCountDialogListener(this, event)).show();
            } else if (response.getAnnouncement() != null) {
                new via.rider.dialogs.AnnouncementDialog2(this, BlurredAnnouncementDialog.AnnouncementType.PASSENGERS_ESTIMATE,
                        response.getAnnouncement(), listener).show();
            } else {
                listener.onPrimaryAction();
            }
        }, error -> DialogUtils.showMessageAlert(this, error.getMessage(), new PassengerCountClickListener(this, event))).send());
    }

    void applyPassengersCount(List<PassengerTypeOption> passengerTypes, Object plusOneType) {
        passengerMarkerController.onPassengersLoaded(passengerTypes);
        // The presenter's count after loading the types decides the next step: a booked ride
        // updates, a set trip asks for new proposals, otherwise only the count changes.
        int passengers = passengerMarkerController.getPassengersCount();
        if (hasActiveRide()) {
            requestRideDetails(true, passengers);
        } else if (isPickupDropoffReady()) {
            requestProposal2("applyPassengersCount");
        }
    }

    void sendPaxChangeEvent(String event, int count, int paxTypes, Long rideId, Object price, String result, String error, String reason) {
        // Logs the count and the types as text.
        logPaxChange(this, event, count, String.valueOf(paxTypes), rideId, price, result, error);
    }

    static void sendPaxChangeEventAccess(MapActivity activity, String event, int current, int requested, Long rideId, Object price, String result, String error, String reason) {
        // Logs the requested count without types.
        logPaxChange(activity, event, requested, null, rideId, price, result, error);
    }

    private static void logPaxChange(MapActivity activity, String event, int count, @Nullable String paxTypes, Long rideId, Object price, String result, String error) {
        // Base params built from the screen's state, plus result; price and error are added only
        // when present.
        HashMap<String, String> params = new MapSearchParams(activity, new CountEvent(count), paxTypes, rideId);
        params.put("result", result);
        if (price != null) {
            params.put("estimated_price", String.valueOf(price));
        }
        if (error != null) {
            params.put("error", error);
        }
        AnalyticsLogger.logEvent(event, MParticle.EventType.Other, params);
    }

    // ---- rating and tip

    private void showRideFeedback(long rideId) {
        // The ride becomes the last known one, which postRideTip later reads; the ride data are
        // fetched before the dialog opens, and a failed fetch shows no dialog.
        setLastKnownRideId(rideId);
        withRider(session -> new PostRideDataRequest(session, rideId, getSettingsProvider(), getCityId2(), response -> {
            RideFeedbackParcel parcel = new RideFeedbackParcel(rideId, getCityId2(), null, null, getServiceType());
            AnalyticsLogger.logEvent("ride_review_shown", MParticle.EventType.Navigation, new RideFeedbackParams(this, parcel));
            RateRideDialog dialog = new RateRideDialog(this, response, new RideReviewCallback(this, parcel));
            dropoffButton = dialog;
            dialog.show();
        }, error -> logger6.warn2("post ride data failed: " + error.getMessage())).send());
    }

    /**
     * Adds the tip the rider chose on the rating screen.
     */
    static void postRideTip(MapActivity activity, Integer selectedTipValue, Integer tipAmount, String tipFormatted, String totalFormatted) {
        // The tip goes to the last known ride id, set when the rating opened; the tipping options
        // answered go to the dispatcher.
        Long rideId = activity.getLastKnownRideId();
        activity.withRider(session -> new PostRideTippingRequest(session, rideId, activity.getSettingsProvider(),
                selectedTipValue, tipAmount, null,
                (ResponseListener<TippingOptions>) options -> activity.getMapCameraHelper().onSuccess(options),
                error -> activity.showErrorDialog(error, null)).send());
    }

    void runSubmitRequest(SubmitRequestCallback callback) {
        withRider(callback);
    }

    void submitRideRating(long rideId, String suggestion) {
        // The text is stored before the request; RideActionCallback sends the rating with the
        // session.
        feedbackResponseText = suggestion;
        withRider(new RideActionCallback(this, rideId, suggestion));
    }

    void onRideFeedbackFailed() {
        // Frees the flag so the rating can be asked again, and closes both rating dialogs.
        hideProgressLayout2();
        isFeedbackSent = false;
        dropoffButton.dismissIfShowing();
        if (dialogHelper != null && dialogHelper.isShowing()) {
            dialogHelper.dismissIfShowing();
        }
    }

    void removeSavedStateMapActivity(CallerInfo callerInfo) {
        logger6.debug2("removeSavedState from " + callerInfo);
        dialogHelper = null;
        feedbackRetryCount = 0;
    }

    void showAlertDialog(CallerInfo callerInfo) {
        logger6.debug2("showAlertDialog from " + callerInfo);
        // Shows nothing when the stored text is empty.
        if (!TextUtils.isEmpty(feedbackResponseText)) {
            errorDialog = DialogUtils.showMessage(this, feedbackResponseText);
        }
    }

    void onNonceFailed(APIError error, @Nullable String reason) {
        logger6.warn2("onNonceFailed " + reason);
        errorDialog = showErrorDialog(error, null);
    }

    void logCameraPermissionResult(boolean granted) {
        AnalyticsLogger.logKeyValueEvent("camera_permission", "granted", granted ? "yes" : "no");
    }

    /**
     * Scanning the van's QR code needs the camera: without the permission the rider is asked first.
     */
    private void requestCameraForScan(NullableCallback<Boolean> callback) {
        // With the permission the scan goes on; without it a dialog explains first and
        // MapTopViewCallback carries the callback on.
        if (PermissionHelper.hasPermissions(this, PermissionHelper.cameraPermissions)) {
            callback.onValue(true);
        } else {
            new via.rider.dialogs.QrScanPermissionsDialog(this, BlurredAnnouncementDialog.AnnouncementType.QR_CODE_PERMISSION, null,
                    new MapTopViewCallback(this, callback)).show();
        }
    }

    void resetTopView(NullableCallback callback) {
        // The system permission dialog runs under REQUEST_CAMERA; its answer comes back through
        // onRequestPermissionsResult, and only an explicit true counts as granted.
        permissionHelper.requestPermissions2(this, REQUEST_CAMERA, granted -> callback.onValue(Boolean.TRUE.equals(granted)), PermissionHelper.cameraPermissions);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @androidx.annotation.NonNull String[] permissions, @androidx.annotation.NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The helper matches the request code to its pending request.
        permissionHelper.handleRequestResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Passenger types (+1): the rider picks them in the bottom sheet; closing it applies the count.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlusOneTypes(via.rider.eventbus.event.PlusOneTypesEvent event) {
        withRider(session -> new via.rider.frontend.requests.PassengersTypes(session, getCityId2(), getSettingsProvider(), response -> {
            via.rider.components.passenger.PassengerView view = new via.rider.components.passenger.PassengerView(this);
            // The view is limited to the city's maximum passenger count; PlusOneChangeListener,
            // set as the sheet callback, applies the choice when the sheet closes.
            view.bindPassengerTypes(response.getPlusOneType(), cityConfig.getMaxAllowedPassengersCount());
            bottomSheetView.setExternalCallback(new PlusOneChangeListener(this, view, response));
            bottomSheetView.showView(view).setState(BottomSheetBehavior.STATE_EXPANDED);
        }, error -> errorDialog = showErrorDialog(error, null)).send());
    }

    void trackEvent(String event, @Nullable Map<String, String> params) {
        // The params are copied into a new map before the screen's ride params are added; null
        // params stay null.
        AnalyticsLogger.logEvent(event, MParticle.EventType.Navigation, new RideParamsMap(this, params != null ? new HashMap<>(params) : null));
    }

    void trackUserAction(String event, Map<String, String> params) {
        AnalyticsLogger.logEvent(event, MParticle.EventType.UserContent, new RideParamsMap(this, new HashMap<>(params)));
    }

    void startBuyRidesActivity(@Nullable String source) {
        Intent intent = new Intent(this, RideCreditActivity.class);
        if (source != null) {
            intent.putExtra("source", source);
        }
        startActivityWithSlide(intent);
    }

    void openFavorites() {
        startActivityWithSlide(new Intent(this, FavoritesActivity.class));
    }

    // ---- drawer

    @Override
    public void onProfile(DrawerItem item) {
        // The menu closes before the chosen page opens; profile and next journeys open for a
        // result.
        drawerLayout.toggleDrawer(false);
        switch (item) {
            case DRAWER_EDIT_PROFILE: startActivityForResultWithSlide(new Intent(this, ProfileActivity.class), REQUEST_PROFILE); break;
            case DRAWER_INBOX: startActivityWithSlide(new Intent(this, InboxActivity.class)); break;
            case DRAWER_VIAPASS: startActivityWithSlide(new Intent(this, ViaPassActivity.class)); break;
            case DRAWER_RIDECREDIT: startBuyRidesActivity("menu"); break;
            case DRAWER_BILLING: startActivityWithSlide(new Intent(this, EditCreditCardActivity.class)); break;
            case DRAWER_MY_NEXT_JOURNEYS: startActivityForResultWithSlide(new Intent(this, MyNextJourneysActivity.class), REQUEST_MY_NEXT_JOURNEYS); break;
            case DRAWER_HISTORY: startActivityWithSlide(new Intent(this, HistoryActivity.class)); break;
            // Favourites run through the handler, after the drawer toggle has been issued.
            case DRAWER_FAVORITES: uiHandler.post(new MapActivityRunnable(this)); break;
            case DRAWER_PROMO_CODES: startActivityWithSlide(new Intent(this, PromoCodesActivity.class)); break;
            case DRAWER_SHARE: openShareActivity(); break;
            case DRAWER_FEEDBACK:
                ActivityUtils.sendSupportEmail(credentialsRepository.getCredentials(), getString(R.string.string_support_email), null, this::startActivity, false);
                break;
            case DRAWER_SUPPORT_CENTER: startActivityWithSlide(new Intent(this, SupportCenterActivity.class)); break;
            case DRAWER_EXTERNAL_APP_LINK:
                // The external app entry reads the package and web link from this screen's intent
                // extras.
                ActivityUtils.launchApp(this, getIntent().getStringExtra(EXTRA + "WAV_APP_PACKAGE_EXTRA"), getIntent().getStringExtra(EXTRA + "WAV_APP_WEB_URL_EXTRA"));
                break;
            default: break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenMenu(OpenMenuEvent event) {
        drawerLayout.toggleDrawer(true);
    }

    // ---- messages on the map

    void showAdditionalMessages() {
        Intent intent = getIntent();
        // A welcome text wins over the message to the rider, so only one dialog shows.
        String welcome = intent.getStringExtra(EXTRA + "WELCOME_MESSAGE_EXTRA");
        String message = intent.getStringExtra(EXTRA + "MESSAGE_TO_RIDER_EXTRA");
        String wav = intent.getStringExtra(EXTRA + "WAV_MESSAGE_EXTRA");
        if (!TextUtils.isEmpty(welcome) || !TextUtils.isEmpty(message)) {
            new WelcomeMessageDialog(this, TextUtils.isEmpty(welcome) ? message : welcome, null).show();
        }
        // The WAV message's button launches the app or web link only if one of them is given.
        if (!TextUtils.isEmpty(wav)) {
            String appPackage = intent.getStringExtra(EXTRA + "WAV_APP_PACKAGE_EXTRA");
            String webUrl = intent.getStringExtra(EXTRA + "WAV_APP_WEB_URL_EXTRA");
            DialogUtils.showMessageAlert(this, wav, (dialog, which) -> {
                if (!TextUtils.isEmpty(appPackage) || !TextUtils.isEmpty(webUrl)) {
                    ActivityUtils.launchApp(this, appPackage, webUrl);
                }
            });
        }
        Announcement emailVerification = (Announcement) intent.getSerializableExtra(EXTRA + "EMAIL_VERIFICATION_ANNOUNCEMENT_EXTRA");
        if (emailVerification != null) {
            showServerAnnouncement(this, emailVerification);
        }
        // The three message extras are removed, so their messages show once per intent.
        intent.removeExtra(EXTRA + "WELCOME_MESSAGE_EXTRA");
        intent.removeExtra(EXTRA + "MESSAGE_TO_RIDER_EXTRA");
        intent.removeExtra(EXTRA + "WAV_MESSAGE_EXTRA");
    }

    /**
     * Shows an announcement sent by the server (personal meter, e-mail verification ...).
     */
    static void showServerAnnouncement(MapActivity activity, Announcement announcement) {
        if (announcement != null) {
            // Any action of the announcement runs updateLoaderForRideState.
            new AnnouncementDialog(activity, announcement, action -> activity.updateLoaderForRideState()).show();
        }
    }

    static void showDriverCallInfo(MapActivity activity, Announcement info) {
        // The dialog is kept in alertDialog; DialogDismissCallback gets the activity.
        activity.alertDialog = new TaxiInfoDialog(activity, info, new DialogDismissCallback(activity));
        activity.alertDialog.show();
    }

    static void showServiceInactiveError(MapActivity activity, @Nullable String header, @Nullable String body) {
        // The loader hides first, and closing the dialog unlocks the views.
        activity.hideProgressLayout2();
        new ServiceInactiveDialog(activity, activity::enableViewsAfterPickupDropoffSet, header, body).show();
    }

    /**
     * The rider confirms, then the phone app dials the driver's masked number.
     */
    static void startMaskedPhoneCall(MapActivity activity, String maskedPhone, RideSupplier rideSupplier) {
        trackEventStatic(activity, "call_driver_click");
        new CallDriverDialog(activity, maskedPhone, rideSupplier,
                phone -> {
                    // A null number dials nothing; otherwise the dialer opens prefilled and the
                    // call is left to the rider.
                    if (phone != null) {
                        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
                    }
                }).show();
    }

    private static void trackEventStatic(MapActivity activity, String event) {
        AnalyticsLogger.logEvent(event, MParticle.EventType.Navigation, new RideIdParams2(activity));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallDriver(HostEvent event) {
        withRider(new MapRequestCallback(this, event));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSharedTaxiCall(SharedTaxiCallEvent event) {
        withRider(new ManualSelectionWhitelistListener(this));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPersonalMeter(IdEvent event) {
        showProgressLayout2();
        withRider(new CredentialsRequestCallback(this, event));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTippingRange(RangeEvent event) {
        withRider(new RideRequestListener(this, event));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPassengersChanged(EndEvent event) {
        onUpdatePassengersCountPostBooking(event);
    }

    /**
     * The map dims behind an open panel and clears when it closes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOverlayToggle(ToggleEvent event) {
        // The overlay colour is read before the animation, 0 when the background is not a plain
        // colour; the overlay becomes visible first so a fade-in shows, and HideAnimatorListener
        // gets the colour to finish with.
        int color = mapOverlay.getBackground() instanceof ColorDrawable
                ? ((ColorDrawable) mapOverlay.getBackground()).getColor() : 0;
        mapOverlay.setVisibility(View.VISIBLE);
        mapOverlay.animate().alpha(event.isToggled() ? 1f : 0f).setListener(new HideAnimatorListener(this, event, color)).start();
    }

    // ---- helpers of the callbacks above

    /**
     * Map-screen controls the callbacks drive: the map controls beside an open panel, the camera
     * offset, the ride's location button, the passenger count and the drop-off marker.
     */
    final class MapControls {
        /**
         * When true, the proposals request sends TRUE for its flag; when false, null.
         */
        boolean toggleState;

        void setPanelShown(boolean shown) {
            // INVISIBLE, not GONE, keeps the controls' space in the layout while a panel covers
            // them.
            for (View view : new MapViewList(MapActivity.this)) {
                view.setVisibility(shown ? View.INVISIBLE : View.VISIBLE);
            }
        }

        void setOffset(int offset) {
            if (getGoogleMapController2() != null) {
                getGoogleMapController2().setCameraOffset(offset);
            }
        }

        void setButtonVisibility(int visibility) {
            if (getInRideLocationButton() != null) {
                getInRideLocationButton().setVisibility(visibility);
            }
        }

        int getPassengersCount2() {
            return passengerMarkerController.getPassengersCount();
        }

        String getPassengersText() {
            return passengersBubble.getSTPassengersCountText();
        }

        void setToggleState(boolean enabled) {
            toggleState = enabled;
        }

        void setDropoffMarker(LatLng latLng) {
            if (getGoogleMapController2() != null && latLng != null) {
                getGoogleMapController2().setDestinationPosition(latLng);
            }
        }

        void moveCameraToWithAddress(LatLng latLng, String address, boolean animate, int interval, ActionListener listener) {
            MapActivity.this.moveCameraToWithAddress(latLng, address, animate, interval, listener);
        }

        boolean isLocationSet(LatLng latLng) {
            return latLng != null;
        }
    }

    /**
     * The panel at the bottom of the map: proposals, the booked ride or the ride in progress.
     */
    final class BottomPanel {
        boolean isPanelShown() {
            // A panel counts as shown when any of the three views is visible; keepPinClear reads
            // this.
            return rideFlowController.isViewVisible() || acceptedProposalController.isViewVisible() || inRidePresenter.isViewVisible();
        }

        void refresh() {
            // Hides the e-mail warning and, with a booked ride, runs the heartbeat at once.
            pickupDropoffPresenter.hideEmailWarning();
            if (hasActiveRide()) {
                resetHeartBeat();
            }
        }
    }

    /**
     * The POI under a tapped marker and the address shown before the POI dialog opened.
     */
    final class PoiSelection {
        String getAddress() {
            return getAddressText();
        }

        boolean isLocationValid(LatLng latLng) {
            // Valid means a point inside the service area.
            return latLng != null && isInsideServiceArea(latLng);
        }

        @Nullable
        PoiEntity getPoiAt(LatLng latLng) {
            // Null before the map is ready.
            return getGoogleMapController2() != null ? getGoogleMapController2().getPoiEntity(latLng) : null;
        }
    }

    /**
     * Reports how the rider chose the pickup and the drop-off (map, poi, search ...).
     */
    static final class AnalyticsTracker {
        void trackPickupSelection(String source) {
            AnalyticsLogger.logKeyValueEvent("set_pickup", "source", source);
        }

        void trackDropoffSelection(String source) {
            AnalyticsLogger.logKeyValueEvent("set_dropoff", "source", source);
        }
    }

    /**
     * The last travel reason the rider picked; it is sent with the next proposal request.
     */
    static final class TravelReasonRepository extends BaseRepository {
        private static final String KEY = "via.rider.repository.TRAVEL_REASON";

        TravelReasonRepository(Context context) {
            // Stored in its own preferences file under one key.
            super(context, "via.rider.repository.TRAVEL_REASON_PREFS");
        }

        void save(String travelReasonType) {
            setString(KEY, travelReasonType);
        }

        String get() {
            // Null when no reason was saved; buildProposalRequest then sends no travel_reason.
            return getString(KEY, null);
        }
    }

    /**
     * The cancellation fee is known: the rider confirms or keeps the ride.
     */
    class SuccessHandler implements ResponseListener<CancellationResponse> {
        @Override
        public void onResponse(CancellationResponse response) {
            // The dispatcher sees the answer first; the fee message, null when the answer has no
            // cancellation, becomes the body of the confirm alert.
            hideProgressLayout2();
            getMapCameraHelper().onSuccess(response);
            ActionCallback2 callback = new MapCancelActionListener(MapActivity.this);
            String fee = response.getCancellation() != null ? response.getCancellation().getMessage() : null;
            DialogUtils.showTitledTwoButtonAlert(MapActivity.this, getString(R.string.cancel_ride_request_dialog_title), fee,
                    getString(R.string.confirm), new MapRejectDialogListener(MapActivity.this, callback),
                    getString(R.string.cancel), new MapDialogCancelListener(MapActivity.this, callback), false);
        }
    }

    class ErrorHandler implements ErrorListener {
        @Override
        public void onErrorResponse(APIError error) {
            hideProgressLayout2();
            errorDialog = showErrorDialog(error, null);
        }
    }

    class CancelFeeErrorListener implements ErrorListener {
        @Override
        public void onErrorResponse(APIError error) {
            hideProgressLayout2();
            // DialogCancelListener2 gets this listener for when the error dialog closes.
            errorDialog = showErrorDialog(error, new DialogCancelListener2(this));
        }
    }

    class RideCancelledListener implements ResponseListener<CancellationFeedbackResponse> {
        @Override
        public void onResponse(CancellationFeedbackResponse response) {
            // The ride is over for the screen: stage, saved id and card go, and the map resets.
            hideProgressLayout2();
            getMapCameraHelper().onSuccess(response);
            rideStatus = RideStage.NONE;
            rideRepository.drop();
            acceptedProposalController.hideView();
            resetMapState();
        }
    }

    /**
     * A whitelist request for the pickup failed.
     */
    class RequestErrorListener implements ErrorListener {
        @Override
        public void onErrorResponse(APIError error) {
            hideProgressLayout2();
            enableViewsAfterPickupDropoffSet();
            errorDialog = showErrorDialog(error, null);
        }
    }

    /**
     * A whitelist request for the drop-off failed; the rider is back at choosing the drop-off.
     */
    class BookingErrorListener extends RequestErrorListener {
        @Override
        public void onErrorResponse(APIError error) {
            // After the shared error handling, the drop-off point is cleared but its address text
            // stays.
            super.onErrorResponse(error);
            resetDropOff(false);
        }
    }

    class HeartBeatResponseListener implements ResponseListener<RideStateResponse> {
        @Override
        public void onResponse(RideStateResponse response) {
            // States that arrive while the screen is finishing are dropped.
            if (response != null && !isFinishing()) {
                onRideState(response);
            }
        }
    }

    class HeartBeatErrorListener implements ErrorListener {
        @Override
        public void onErrorResponse(APIError error) {
            // An auth error ends the heartbeat loop and logs out; other errors are only logged.
            if (error instanceof AuthError) {
                AnalyticsLogger.logLogout("auth_error", "/ops/rider/heartbeat");
                uiHandler.removeCallbacks(heartBeatRunnable);
                UiUtils.logout(MapActivity.this);
            } else {
                logger6.errorMessage("MapActivity.OnHeartBeatError " + error.getClass().getSimpleName() + ": " + error.getMessage());
            }
        }
    }

    /**
     * Rating sent: low ratings ask what went wrong.
     */
    class FeedbackSentListener implements ResponseListener<FeedbackResponse> {
        private final Long rideId;

        FeedbackSentListener(Long rideId) {
            this.rideId = rideId;
        }

        @Override
        public void onResponse(FeedbackResponse response) {
            // Marks the ride rated in the repository and here, closes the rating dialog, then
            // shows the server's options when it sends them, else its text.
            rideFeedbackRepository.setFeedbackSent(rideId);
            isFeedbackSent = true;
            dropoffButton.dismissIfShowing();
            feedbackResponseText = response.getFeedbackResponseText();
            if (response.getRiderFeedbackDetailsOptions() != null) {
                dialogHelper = new RateSuggestionsDialog(MapActivity.this, response.getRiderFeedbackDetailsOptions(), new FeedbackOptionCallback(MapActivity.this, rideId));
                dialogHelper.show();
            } else if (!TextUtils.isEmpty(feedbackResponseText)) {
                showAlertDialog(new CallerInfo(FeedbackSentListener.class, "onResponse"));
            }
        }
    }

    class FeedbackErrorListener implements ErrorListener {
        @Override
        public void onErrorResponse(APIError error) {
            // Frees the flag and the submit button so the rider can send again.
            isFeedbackSent = false;
            dropoffButton.enableSubmit();
            errorDialog = showErrorDialog(error, null);
        }
    }

    /**
     * Answer to the option picked in the "what went wrong" dialog: thanks, or more options.
     */
    class RideFeedbackResponseListener extends FeedbackDetailsResponseListener {
    }

    /**
     * Behaves exactly as ApiErrorHandler.
     */
    class RideFeedbackErrorListener extends ApiErrorHandler {
    }

    class FeedbackDetailsResponseListener implements ResponseListener<FeedbackResponse> {
        /**
         * The outer activity, for the dialog listener this class passes itself to.
         */
        final MapActivity mapActivity = MapActivity.this;

        @Override
        public void onResponse(FeedbackResponse response) {
            // Closes the options dialog if it is open, then shows the server's text, or the got-it
            // string when it is empty.
            feedbackResponseText = response.getFeedbackResponseText();
            if (dialogHelper != null && dialogHelper.isShowing()) {
                dialogHelper.dismissIfShowing();
            }
            DialogUtils.showMessageAlert(MapActivity.this, TextUtils.isEmpty(feedbackResponseText) ? getString(R.string.got_it) : feedbackResponseText,
                    new FeedbackDetailsDialogListener(this));
        }
    }

    class FeedbackDetailsErrorListener implements ErrorListener {
        final MapActivity mapActivity = MapActivity.this;

        @Override
        public void onErrorResponse(APIError error) {
            // ConfirmDialogClickListener gets this listener.
            showErrorDialog(error, new ConfirmDialogClickListener(this));
        }
    }

    class ApiErrorHandler implements ErrorListener {
        final MapActivity mapActivity = MapActivity.this;

        @Override
        public void onErrorResponse(APIError error) {
            // OK and Cancel go to separate listeners, each given this handler.
            DialogUtils.showTwoButtonAlert(MapActivity.this, error.getMessage(), getString(R.string.ok), new DialogConfirmListener(this),
                    getString(R.string.cancel), new DialogDismissListener(this), false);
        }
    }

    private NetworkRequest buildProposalRequest(AccountSession session, AddressInfo dropoff, @Nullable TravelReasonDetails travelReason, boolean isRepoll, int passengers) {
        ProposalParams params = new ProposalParams(this);
        // Needs pickupLatLng and dropoffLatLng set; for example a pickup at 1.5, 2.25 gives
        // origin_lat 1.5 and origin_lng 2.25.
        params.put("origin_lat", String.valueOf(pickupLatLng.latitude));
        params.put("origin_lng", String.valueOf(pickupLatLng.longitude));
        // origin_address may be null when no pickup address is stored.
        params.put("origin_address", pickupAddress != null ? pickupAddress.getDefaultAddress() : null);
        params.put("destination_lat", String.valueOf(dropoffLatLng.latitude));
        params.put("destination_lng", String.valueOf(dropoffLatLng.longitude));
        params.put("destination_address", dropoff.getDefaultAddress());
        params.put("passengers_count", String.valueOf(passengers));
        if (expenseCode != null) {
            params.put("expense_code", expenseCode.getExpenseCode());
            params.put("expense_note", expenseCode.getExpenseNote());
        }
        // A reason picked for this request wins over the saved one; with neither, no travel_reason
        // is sent.
        String reason = travelReason != null ? travelReason.getTravelReasonType() : travelReasonRepository.get();
        if (reason != null) {
            params.put("travel_reason", reason);
        }
        if (rideFlowController.getTimePicker() != null) {
            // Seconds: the start date's milliseconds divided by 1000.
            params.put("selected_time", String.valueOf(rideFlowController.getTimePicker().getStartDate().getTime() / 1000));
        }
        // the panel shows a ride for later with its picked time (none: a ride for now)
        rideFlowController.setScheduledProposalDetails(currentProposal, pickupDropoffPresenter.getPickupAddress(), pickupDropoffPresenter.getDropoffAddress(), null, null,
                rideFlowController.getTimePicker() == null ? null : via.rider.util.RideDateUtils.formatScheduleSummary(this, rideFlowController.getTimePicker(),
                        getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL), 0, pickupLatLng, dropoffLatLng);
        // Building the request has already filled the panel's summary; the flags mark a ride for
        // later and pass the toggle state.
        return new ProposalsRequest(session, null, params, getCityId2(), getSettingsProvider(), isRepoll,
                null, null, null, rideFlowController.getTimePicker() != null, null, null, mapController.toggleState ? Boolean.TRUE : null, null,
                response -> {
                    // The answer frees the guard and unlocks the views, keeps the currency and
                    // proposal id, and hands the response to the dispatcher.
                    bookingInProgress = false;
                    hideProgressLayout2();
                    currencyCode = response.getCurrencyCode();
                    proposalId = response.getProposal() != null ? response.getProposal().getProposalId() : null;
                    getMapCameraHelper().onSuccess(response);
                    enableViewsAfterPickupDropoffSet();
                    AnalyticsLogger.logEvent("proposals_shown", MParticle.EventType.Other, new TaxiOnlyParamsMap(this));
                }, error -> {
                    hideProgressLayout2();
                    enableViewsAfterPickupDropoffSet();
                    // An inactive service shows its dialog with the server's message; any other
                    // error shows in the proposals panel.
                    if (error instanceof ServiceInactiveError) {
                        showServiceInactiveError(this, null, error.getMessage());
                    } else {
                        rideFlowController.showError(error);
                    }
                });
    }
}
