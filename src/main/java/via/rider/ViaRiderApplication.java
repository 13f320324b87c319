/*
 * Application object that starts the app's SDKs and shared services in onCreate, exposes itself as
 * a static singleton, and follows every activity's lifecycle. It owns one process-wide location
 * client. Activities that implement PlayServicesListener are registered by simple class name on
 * resume and removed on stop; the client connects while any are registered, is disconnected once
 * the map has stayed empty for five seconds, and its connection results fan out to every
 * registered listener. When Leanplum is enabled, variables are defined with defaults and change
 * callbacks that store A/B values through saveABStringVariable and saveABIntegerVariable. The
 * event bus, account state and key tracker are created on first access.
 */
package via.rider;

import android.app.Activity;
import android.app.Application;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.emoji.bundled.BundledEmojiCompatConfig;
import androidx.emoji.text.EmojiCompat;
import androidx.multidex.MultiDexApplication;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.leanplum.Leanplum;
import com.leanplum.LeanplumActivityHelper;
import com.leanplum.LeanplumPushService;
import com.leanplum.Var;
import com.leanplum.annotations.Parser;
import com.mparticle.AttributionError;
import com.mparticle.AttributionListener;
import com.mparticle.AttributionResult;
import com.mparticle.MParticle;
import com.mparticle.MParticleOptions;
import com.mparticle.identity.BaseIdentityTask;
import com.mparticle.identity.IdentityApiRequest;
import com.mparticle.identity.IdentityApiResult;
import com.mparticle.identity.IdentityHttpResponse;
import com.mparticle.identity.TaskFailureListener;
import com.mparticle.identity.TaskSuccessListener;
import com.zopim.android.sdk.api.ZopimChat;
import com.zopim.android.sdk.prechat.EmailTranscript;
import com.zopim.android.sdk.widget.ChatWidgetService;

import io.card.payment.CardIOActivity;
import io.card.payment.DataEntryActivity;

import java.util.HashMap;
import java.util.Map;

import tours.tpmr.R;

import via.rider.activities.DeeplinkingActivity;
import via.rider.activities.HomeActivity;
import via.rider.activities.MapActivity;
import via.rider.activities.ZopimChatActivity;
import via.rider.components.LoggingUncaughtExceptionHandler;
import via.rider.config2.AppConfig;
import via.rider.config2.RiderAccountState;
import via.rider.eventbridge.DefaultEventBus;
import via.rider.eventbridge.EventBus;
import via.rider.eventbus.event.AttributionErrorEvent;
import via.rider.eventbus.event.ChatClosedEvent;
import via.rider.frontend.ApiConstants;
import via.rider.frontend.account.AccountSession;
import via.rider.frontend.requests.FeatureToggleRequest;
import via.rider.address.view.PlayServicesListener;
import via.rider.logging.CompositeLogger;
import via.rider.model.MParticleDeeplink;
import via.rider.model.RecentKeyTracker;
import via.rider.repository.ABTestingRepository;
import via.rider.repository.CredentialsRepository;
import via.rider.repository.FeatureToggleRepository;
import via.rider.repository.LoginEmailRepository;
import via.rider.util.AnalyticsLogger;
import via.rider.util.AppInfoProvider;
import via.rider.util.GooglePlaceLookup;
import via.rider.util.GooglePlayChecker;
import via.rider.util.PushNotificationCustomizer;
import via.rider.util.NetworkUtils;
import via.rider.util.Placeholder;
import via.rider.util.UiUtils;
import via.rider.util.ViaLogger;
import com.appsflyer.AppsFlyerLib;
import me.leolin.shortcutbadger.ShortcutBadger;
import net.danlew.android.joda.JodaTimeAndroid;
import com.forter.mobile.fortersdk.ForterSDK;
import com.forter.mobile.fortersdk.interfaces.IForterSDK;
import com.forter.mobile.fortersdk.models.TrackType;

/**
 * Application class that sets up the external services and tracks activity lifecycle.
 *
 */
@SuppressWarnings("squid:S110")
public class ViaRiderApplication extends MultiDexApplication implements Application.ActivityLifecycleCallbacks, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * These public variables are assigned only in defineLeanplumVariables, which onCreate calls
     * only when Leanplum is enabled; otherwise they stay null.
     */
    public static Var<Boolean> showPromocodeInSignup;
    public static Var<String> abTest01;
    public static Var<String> abTest02;
    public static Var<String> abTest03;
    public static Var<String> abTest04;
    public static Var<String> abTest05;
    public static Var<String> abTest06;
    public static Var<String> abTest07;
    public static Var<String> abTest08;
    public static Var<String> abTest09;
    public static Var<String> abTest10;
    public static Var<Boolean> enableAppTheme;
    public static Var<Boolean> enableBatteryEfficientMode;
    public static Var<Integer> batteryEfficientModeThreshold;
    public static Var<String> proposalDropoffEta;
    public static Var<Integer> kioskInactivityTimeoutDuration;
    public static Var<Integer> kioskAfterBookingTimeoutDuration;
    public static Var<Integer> kioskCountdownDurationAfterInactivity;
    public static Var<Integer> kioskCountdownDurationAfterBooking;
    public static Var<Integer> drawerAutoCollapseTimeInSec;
    public static Var<Boolean> collapseCancelRideDrawer;
    private static Var<Boolean> proposalOriginalPrice;
    public static Var<Boolean> monitorTimeouts;
    /**
     * Assigned first thing in onCreate; until then getInstance returns null.
     */
    private static ViaRiderApplication instance = null;
    /**
     * Keyed by the activity's simple class name, so a second instance of the same class replaces
     * the first entry. The map is null until onCreate creates it.
     */
    private Map<String, PlayServicesListener> registeredActivities;
    private EventBus eventBus;
    private RiderAccountState cacheStore;
    /**
     * Created in onCreate before defineLeanplumVariables adds the callbacks that save into it.
     */
    ABTestingRepository abTestingRepository;
    FeatureToggleRepository featureToggleRepository;
    private RecentKeyTracker  riderState;
    private CompositeLogger bootstrap;

    /**
     * Created in onCreate. The lifecycle and connection callbacks all log through it, so they rely
     * on onCreate having run first.
     */
    ViaLogger logger;
    private GoogleApiClient googleApiClient;
    /**
     * Set true only in onConnected; connecting, disconnecting, suspension and failure all reset it
     * to false.
     */
    private boolean locationClientConnected = false;

    static {
        // Runs once when the class loads, ahead of onCreate.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Stays null unless Leanplum is enabled.
     */
    private Long startTimeMillis = null;

    /**
     * Package-private so other classes in the package can set it. onActivityResumed acts on it
     * once and clears it, and destroying MapActivity also clears it.
     */
    boolean returningFromBackground = false;

    /**
     * Get singleton instance of ViaRider application object.
     *
     * @return static ViaRider application object.
     */
    public static ViaRiderApplication getInstance() {
        return instance;
    }

    /**
     * The flag is reset even when the client is null or was already disconnected.
     */
    private void disconnectApiClient(){
        logger.debug2("GoogleApiClient: disconnectApiClient()");
        if (googleApiClient != null){
            if (googleApiClient.isConnected()) {
                googleApiClient.disconnect();
            }
        }
        this.locationClientConnected = false;
    }

    /**
     * Each Var.define gives a variable's name and the default that applies until Leanplum delivers
     * a value, and each handler then receives the variable when its value changes. This must run
     * after abTestingRepository exists, because the A/B callbacks save into it.
     */
    private void defineLeanplumVariables() {
        Parser.parseVariablesForClasses(ViaRiderApplication.class);

        // The ten A/B keys match AppDefaults.AB_TEST_NAMES. Each defaults to the non-empty string
        // NA, which saveABStringVariable would store.
        abTest01 = Var.define("rider_ab01", "NA");
        abTest01.addValueChangedHandler(new AbTest01Callback(this));

        abTest02 = Var.define("rider_ab02", "NA");
        abTest02.addValueChangedHandler(new AbTest02Callback(this));

        abTest03 = Var.define("rider_ab03", "NA");
        abTest03.addValueChangedHandler(new AbTest03Callback(this));

        abTest04 = Var.define("rider_ab04", "NA");
        abTest04.addValueChangedHandler(new AbTest04Callback(this));

        abTest05 = Var.define("rider_ab05", "NA");
        abTest05.addValueChangedHandler(new AbTest05Callback(this));

        abTest06 = Var.define("rider_ab06", "NA");
        abTest06.addValueChangedHandler(new AbTest06Callback(this));

        abTest07 = Var.define("rider_ab07", "NA");
        abTest07.addValueChangedHandler(new AbTest07Callback(this));

        abTest08 = Var.define("rider_ab08", "NA");
        abTest08.addValueChangedHandler(new AbTest08Callback(this));

        abTest09 = Var.define("rider_ab09", "NA");
        abTest09.addValueChangedHandler(new AbTest09Callback(this));

        abTest10 = Var.define("rider_ab10", "NA");
        abTest10.addValueChangedHandler(new RiderAb10Callback(this));

        enableAppTheme = Var.define("enable_app_theme", false);
        enableAppTheme.addValueChangedHandler(new EnableAppThemesCallback(this));

        showPromocodeInSignup = Var.define("show_promocode_in_signup", true);
        showPromocodeInSignup.addValueChangedHandler(new ShowPromoCodeCallback(this));

        enableBatteryEfficientMode = Var.define("enable_battery_efficient_mode", false);
        enableBatteryEfficientMode.addValueChangedHandler(new BatteryEfficientModeCallback(this));

        // Integer defaults come from AppDefaults, for example 15 for the battery threshold.
        batteryEfficientModeThreshold = Var.define("battery_efficient_mode_threshold", AppDefaults.BATTERY_EFFICIENT_MODE_THRESHOLD);
        batteryEfficientModeThreshold.addValueChangedHandler(new BatteryEfficientModeThresholdCallback(this));

        proposalDropoffEta = Var.define("proposalDropoffETA", "");
        proposalDropoffEta.addValueChangedHandler(new ProposalDropoffEtaCallback(this));

        kioskInactivityTimeoutDuration = Var.define("KioskInactivityTimeoutDuration", AppDefaults.KIOSK_INACTIVITY_TIMEOUT_DURATION);
        kioskInactivityTimeoutDuration.addValueChangedHandler(new KioskInactivityTimeoutCallback(this));

        kioskAfterBookingTimeoutDuration = Var.define("KioskAfterBookingTimeoutDuration", AppDefaults.KIOSK_AFTER_BOOKING_TIMEOUT_DURATION);
        kioskAfterBookingTimeoutDuration.addValueChangedHandler(new KioskAfterBookingTimeoutCallback(this));

        kioskCountdownDurationAfterInactivity = Var.define("KioskCountdownDurationAfterInactivity", AppDefaults.KIOSK_COUNTDOWN_DURATION_AFTER_INACTIVITY);
        kioskCountdownDurationAfterInactivity.addValueChangedHandler(new KioskCountdownAfterInactivityCallback(this));

        kioskCountdownDurationAfterBooking = Var.define("KioskCountdownDurationAfterBooking", AppDefaults.KIOSK_COUNTDOWN_DURATION_AFTER_BOOKING);
        kioskCountdownDurationAfterBooking.addValueChangedHandler(new KioskCountdownAfterBookingCallback(this));

        drawerAutoCollapseTimeInSec = Var.define("drawer_auto_collapse_time_in_sec", AppDefaults.DRAWER_AUTO_COLLAPSE_TIME_IN_SEC);
        drawerAutoCollapseTimeInSec.addValueChangedHandler(new DrawerAutoCollapseTimeCallback(this));

        collapseCancelRideDrawer = Var.define("collapse_cancel_ride_drawer", false);
        collapseCancelRideDrawer.addValueChangedHandler(new CollapseCancelRideDrawerCallback(this));

        proposalOriginalPrice = Var.define("proposalOriginalPrice", false);
        proposalOriginalPrice.addValueChangedHandler(new ProposalOriginalPriceCallback(this));

        monitorTimeouts = Var.define("monitor_timeouts", false);
        monitorTimeouts.addValueChangedHandler(new MonitorTimeoutsCallback(this));
    }

    /**
     * Null when Leanplum is disabled; otherwise the wall-clock milliseconds recorded in onCreate
     * just before the start-response handler is added.
     */
    public Long getStartTimeMillis() {
        return this.startTimeMillis;
    }

    /**
     * Get the rider account state, creating it on first use.
     *
     * @return RiderAccountState instance.
     */
    public RiderAccountState getCacheStore() {
        if (cacheStore == null) {
            cacheStore = new RiderAccountState();
        }
        return cacheStore;
    }

    /**
     * Created on the first call and reused afterwards.
     */
    public RecentKeyTracker getRiderState(){
        if (riderState==null){
            riderState = new RecentKeyTracker();
        }
        return riderState;
    }

    public boolean isReturningFromBackground(){
        return returningFromBackground;
    }

    public boolean isLocationClientConnected(){
        logger.debug2("double dropoff pin investigation: isLocationClientConnected: mIsLocationClientConnected=" + this.locationClientConnected
                + " (mGoogleApiClient != null)=" + (googleApiClient != null)
                + " GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) = " + GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this)
        );
        // All three must hold: the flag set by onConnected, a client built in onCreate, and Play
        // Services available at call time. For example, a true flag while services are unavailable
        // gives false.
        return this.locationClientConnected && googleApiClient != null && GooglePlayChecker.isPlayServicesAvailable(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        logger.debug2("ActivityLifecycle: onActivityCreated(): " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Destroying the map activity drops a pending background-return flag, so a later resume
        // does not report it.
        if (activity instanceof MapActivity){
            this.returningFromBackground = false;
        }

        if (activity instanceof ZopimChatActivity) {
            // Posted sticky so that a subscriber registering after the chat closed still receives
            // the event.
            getEventBus().postSticky(new ChatClosedEvent());
        }

        logger.debug2("ActivityLifecycle: onActivityDestroyed(): " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityPaused(Activity activity) {
        logger.debug2("ActivityLifecycle: onActivityPaused(): " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityResumed(Activity activity) {
        logger.debug2("ActivityLifecycle: onActivityResumed(): " + activity.getClass().getSimpleName());

        // The first resume after a return from the background logs an analytics event, clears the
        // flag so this runs only once, and forces a Leanplum content update.
        if (this.returningFromBackground) {
            AnalyticsLogger.logTypedEvent("back_from_background", MParticle.EventType.Other);
            this.returningFromBackground = false;
            logger.debug2("INBOX_CHECK, from background");
            Leanplum.forceContentUpdate();
        }

        // Every resume registers the activity, which can start a connection if the client is not
        // connected.
        this.registerActivity(activity);

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        logger.debug2("ActivityLifecycle: onActivitySaveInstanceState(): " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityStarted(Activity activity) {
        logger.debug2("ActivityLifecycle: onActivityStarted(): " + activity.getClass().getSimpleName());

        // onConnected will not fire again for an already connected client, so a listener activity
        // that starts later is notified here with a null bundle.
        if (this.isLocationClientConnected() && activity instanceof PlayServicesListener) {
            PlayServicesListener listener = (PlayServicesListener) activity;
            listener.onConnected2(null);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        logger.debug2("ActivityLifecycle: onActivityStopped(): " + activity.getClass().getSimpleName());
        // Removes the activity and schedules the delayed check that may disconnect the client.
        this.unregisterActivity(activity);
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        logger.debug2("GoogleApiClient: onConnected()");
        // The flag is set before notifying, so a listener that calls isLocationClientConnected
        // sees true.
        this.locationClientConnected = true;

        if (registeredActivities != null && !registeredActivities.isEmpty()) {
            for (PlayServicesListener listener : registeredActivities.values()) {
                listener.onConnected2(bundle);
            }
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        logger.errorMessage("GoogleApiClient: onConnectionFailed()");
        this.locationClientConnected = false;

        if (registeredActivities != null && !registeredActivities.isEmpty()) {
            // The failure result is forwarded unchanged to every registered listener.
            for (PlayServicesListener listener : registeredActivities.values()) {
                listener.onConnectionFailed2(connectionResult);
            }
        }

    }

    @Override
    public void onConnectionSuspended(int i) {
        logger.debug2("GoogleApiClient: onConnectionSuspended()");
        // Listeners are not told about a suspension; only the flag changes.
        this.locationClientConnected = false;
    }

    @Override
    public void onCreate() {
        // Set first so that getInstance already works for the steps below, such as the badge
        // reset.
        instance = this;

        AppConfig.getConfig();

        ViaLogger.setAndroidLogging(false);

        logger = ViaLogger.create(ViaRiderApplication.class);

        // The library's FirebaseInitProvider is not in the manifest (library manifests are not
        // merged): FirebaseApp, which the chat's instance id needs, starts here
        com.google.firebase.FirebaseApp.initializeApp(this);

        final CredentialsRepository credentials = new CredentialsRepository(instance);

        // Chat is initialised only when an account key is configured.
        if (!TextUtils.isEmpty(credentials.getZopimChatAccountKey())) {
            ZopimChat.init(credentials.getZopimChatAccountKey())
                    .emailTranscript(EmailTranscript.PROMPT)
                    .fileSending(true);
        }

        // Disable the floating chat widget
        ChatWidgetService.disable();

        // Uses the emoji font bundled with the app; with replaceAll set, EmojiCompat renders all
        // emoji it finds, not only those the system cannot show.
        EmojiCompat.init(new BundledEmojiCompatConfig(this)
                .setReplaceAll(true)
                .setEmojiSpanIndicatorEnabled(false));

        AppConfig.getConfig();

        this.registerComponentCallbacks(new MemoryTrimListener(this));


        GooglePlaceLookup.getInstance().purgeOldPlaces();

        // From here on this class receives every activity's lifecycle callbacks.
        this.registerActivityLifecycleCallbacks(this);

        // Leanplum specific calls -----------------------------------------------------------------
        Leanplum.setApplicationContext(this);
        // Register your variables so you can use them in your code.
        Parser.parseVariables(this);
        LeanplumActivityHelper.enableLifecycleCallbacks(this);

        // Leanplum holds back its messages while one of these four activities is in front,
        // including the card-scanning screens.
        LeanplumActivityHelper.deferMessagesForActivities(
                HomeActivity.class,
                DeeplinkingActivity.class,
                CardIOActivity.class,
                DataEntryActivity.class);

        super.onCreate();
        JodaTimeAndroid.init(this);
        // The map and the client are created after lifecycle callbacks are registered. A callback
        // that arrives earlier meets a null map or client, which registerActivity,
        // unregisterActivity and connectApiClient check for.
        registeredActivities = new HashMap<>();
        // One client for the whole process; this object is both its connection listener and its
        // failure listener.
        this.googleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();

        abTestingRepository = new ABTestingRepository(this);
        featureToggleRepository = new FeatureToggleRepository(this);
        // Forter starts only when the feature toggle says so, and its own lifecycle callbacks are
        // registered next to this class's.
        if(featureToggleRepository.isFortedSdkEnabled()) {
            IForterSDK forterBuilder = ForterSDK.getInstance();
            forterBuilder.init(this, getString(R.string.string_forter_site_id_live), AppInfoProvider.getAndroidId(this));
            this.registerActivityLifecycleCallbacks(forterBuilder.getActivityLifecycleCallbacks());
            forterBuilder.trackAction(TrackType.APP_ACTIVE);
        }


        // Register your variables so you can use them in your code.
        if (AppConfig.FrameworkConfig.isLeanplumEnabled()) {

            LeanplumPushService.setCustomizer(new PushNotificationCustomizer());
            // Called after abTestingRepository is created, so the callbacks it adds can save
            // values.
            defineLeanplumVariables();

            startTimeMillis = System.currentTimeMillis();
            Leanplum.enableVerboseLoggingInDevelopmentMode();

            // startTimeMillis is recorded before this handler is added, so the handler can measure
            // time from this point.
            Leanplum.addStartResponseHandler(new LeanplumStartResponseHandler(this));
        }

        // With no stored credentials, the launcher badge count is reset to 0.
        if (!credentials.getCredentials().isPresent()) {
            logger.debug2("INBOX_CHECK, APPLICATION unread remove");
            ShortcutBadger.applyCount(ViaRiderApplication.getInstance(), 0);
        }
        Parser.parseVariablesForClasses(ViaRiderApplication.class);

        LoginEmailRepository emailRepository = new LoginEmailRepository(this);
        String lastLoginEmail = emailRepository.getLastLoginEmail();
        Long riderId = credentials.getRiderId();
        IdentityApiRequest request = null;
        // An identify request is built only when both the last login email and the rider id exist.
        // For example, an email with a null rider id starts mParticle without one.
        if (!TextUtils.isEmpty(lastLoginEmail) && riderId != null) {
            request = IdentityApiRequest.withEmptyUser()
                    .email(lastLoginEmail)
                    .customerId(String.valueOf(riderId))
                    .build();
        }

        // SDK logging is off (LogLevel.NONE); identity and attribution results reach the inner
        // listener classes below.
        MParticleOptions.Builder mParticleOptions = MParticleOptions.builder(this)
                .credentials(getString(R.string.mp_key), getString(R.string.mp_secret))
                .logLevel(MParticle.LogLevel.NONE)
                .attributionListener(new MParticleAttributionListener())
                .identifyTask(new BaseIdentityTask()
                        .addFailureListener(new MParticleFailureListener())
                        .addSuccessListener(new MParticleSuccessListener()))
                .sessionTimeout(120);

        if(request != null){
            mParticleOptions.identify(request);
        }

        MParticle.start(mParticleOptions.build());

        //Add handler for the Leanplum's inbox change
        if (AppConfig.FrameworkConfig.isLeanplumEnabled()) {
            // Registered only when Leanplum is enabled, after mParticle has started.
            Leanplum.getInbox().addChangedHandler(new LeanplumInboxChangedHandler(this));

        }

        if (AppConfig.FrameworkConfig.isAppsFlyerEnabled()) {
            // Conversion data is delivered to ConversionDataListener, which is given this
            // application.
            AppsFlyerLib.getInstance().registerConversionListener(instance, new ConversionDataListener(this));
        }

        bootstrap = new CompositeLogger();
        bootstrap.initialize(this);

        // Replaces any default handler that the SDKs started above may have installed, because it
        // is set last.
        Thread.setDefaultUncaughtExceptionHandler(new LoggingUncaughtExceptionHandler());

        Placeholder.doNothing();
    }

    /* MParticle listeners implementation */
    private class MParticleFailureListener implements TaskFailureListener {
        @Override
        public void onFailure(IdentityHttpResponse result) {
            logger.errorMessage("MPTaskFailureListener.onFailure httpCode: " + result.getHttpCode() + " errors:" + result.getErrors() + " MpId: " + result.getMpId());
        }
    }

    /**
     * Only logs the result of a successful identify call.
     */
    private class MParticleSuccessListener implements TaskSuccessListener {
        @Override
        public void onSuccess(IdentityApiResult identityApiResult) {
            logger.debug2("MPTaskSuccessListener.onSuccess: " + identityApiResult);
        }
    }

    /**
     * Acts only on provider id 80; results and errors from other providers are only logged.
     */
    private class MParticleAttributionListener implements AttributionListener {
        @Override
        public void onError(AttributionError attributionError) {
            logger.errorMessage("MPAttributionListener.onError: " + attributionError.getMessage());

            if (attributionError.getServiceProviderId() == 80) {
                // On error, a code "2" error event is posted, then a sticky deep link with no
                // result and false, so late subscribers still learn that no link arrived.
                ViaRiderApplication.this.getEventBus().post(new AttributionErrorEvent(ViaRiderApplication.class.getName(), "2", attributionError.getMessage()));
                ViaRiderApplication.this.getEventBus().postSticky(new MParticleDeeplink(null, false));
            }
        }

        @Override
        public void onResult(AttributionResult attributionResult) {
            logger.debug2("MPAttributionListener.onResult: " + attributionResult);

            if (attributionResult != null && attributionResult.getServiceProviderId() == 80) {
                // Null parameters post a code "1" "No data" error, but the sticky deep link is
                // still posted below.
                if (attributionResult.getParameters() == null) {
                    ViaRiderApplication.this.getEventBus().post(new AttributionErrorEvent(ViaRiderApplication.class.getName(), "1", "No data"));
                }

                // The clicked flag is true only when parameters exist and +clicked_branch_link is
                // true. A missing key gives false through optBoolean.
                ViaRiderApplication.this.getEventBus().postSticky(new MParticleDeeplink(attributionResult, attributionResult.getParameters() != null && attributionResult.getParameters().optBoolean("+clicked_branch_link")));
            }
        }
    }

    /**
     * Skips a null variable or an empty value, so an empty remote value never overwrites the
     * stored one through this method. The variable's name is the storage key.
     */
    final void saveABStringVariable(Var<String> abVariable) {
        if (abVariable != null &&
                !TextUtils.isEmpty(abVariable.value())) {
            logger.debug2("saveABStringVariable: " + abVariable.name() + " = " + abVariable.value());
            abTestingRepository.setABStringVariable(abVariable.name(), abVariable.value());
        }
    }

    /**
     * Created on first access; later calls return the same bus.
     */
    public EventBus getEventBus() {
        if (eventBus == null) {
            eventBus = new DefaultEventBus();
        }

        return eventBus;
    }

    /**
     * Used by the A/B callbacks when reading a value throws ClassCastException; logs the
     * variable's name and value.
     */
    void logVariableLoadError(Var abVariable) {
        logger.errorMessage("leanplum variables - ClassCastException - error loading var. name: " + abVariable.name() + " value: " + abVariable.value().toString());
    }

    /**
     * Does nothing when the client is already connected or connecting, so repeated calls do not
     * restart an attempt. The flag stays false until onConnected sets it.
     */
    public void connectApiClient() {

        logger.debug2("GoogleApiClient: connectApiClient()");

        if (googleApiClient != null) {
            if (!googleApiClient.isConnected() && !googleApiClient.isConnecting()) {
                googleApiClient.connect();
                this.locationClientConnected = false;
            }
        }
    }

    /**
     * Unlike saveABStringVariable, the value is not checked; any non-null variable is saved as it
     * is.
     */
    void saveABIntegerVariable(Var<Integer> abVariable) {
        if (abVariable != null) {
            logger.debug2("saveABIntegerVariable: " + abVariable.name() + " = " + String.valueOf(abVariable.value()));
            abTestingRepository.setABIntegerVariable(abVariable.name(), abVariable.value());
        }
    }

    public CompositeLogger getBootstrap() {
        return bootstrap;
    }

    /**
     * Removes the listener by simple class name, then runs the empty-map check 5000 ms later. For
     * example, a listener stopped at 0 s and resumed at 2 s is back in the map when the check runs
     * at 5 s, so the client stays connected.
     */
    public void unregisterActivity(ContextWrapper activityLifecycle) {
        if (activityLifecycle instanceof PlayServicesListener) {
            if (registeredActivities != null) {
                registeredActivities.remove(activityLifecycle.getClass().getSimpleName());
            }
        }

        // Disconnect a few seconds later if no listener has registered again
        UiUtils.postDelayed(() -> {
            if (registeredActivities != null) {
                if (registeredActivities.isEmpty()) {
                    disconnectApiClient();
                }
            }
        }, 5000L);
    }

    /**
     * Connects only when not already connected and at least one listener is registered. A resumed
     * activity that is not a listener still triggers a connect if others are registered.
     */
    public void registerActivity(ContextWrapper activityLifecycle) {
        if (activityLifecycle instanceof PlayServicesListener) {
            if (registeredActivities != null) {
                registeredActivities.put(activityLifecycle.getClass().getSimpleName(), (PlayServicesListener) activityLifecycle);
            }
        }

        if (!isLocationClientConnected()){
            if (registeredActivities != null) {
                if (!registeredActivities.isEmpty()) {
                    connectApiClient();
                }
            }
        }
    }

    /**
     * Sends the request only when the network is connected, and nothing is retried when offline. A
     * response is passed to featureToggleRepository.save, and an error is only logged.
     */
    public void fetchFeatureToggles(@Nullable AccountSession session, @Nullable Long accountId) {
        if (NetworkUtils.isNetworkConnected(this)) {
            logger.debug2("AsyncFT: request FTs asynchronously");

            FeatureToggleRequest request = new FeatureToggleRequest(session, accountId, new AppInfoProvider(getBaseContext()).buildRequestInfo(),
                    ApiConstants.SUPPORTED_PAYMENT_METHODS, response -> {
                logger.debug2("AsyncFT: request FTs asynchronously");
                featureToggleRepository.save(response);
            }, apiError -> logger.error2("AsyncFT: failed FTs request", apiError));

            request.send();
        } else {
            logger.debug2("AsyncFT: can not request FTs asynchronously, no connection");
        }
    }
}
