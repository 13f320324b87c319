/*
 * Keeps one process-wide client that buffers analytics events and decides when they are uploaded.
 * initialize stores the configuration and context, builds the event buffer, the API client and a
 * background HandlerThread, and then startSdk registers the network and integration listeners and
 * sends INIT_SUCCESS to the listeners. Public entry points such as queueEvent, sendLocation and
 * reportErrorDetails first call isReady, which re-runs isValid and, once the state is complete,
 * starts the SDK if that has not yet happened. queueEvent adds events to the buffer and, unless
 * told not to, posts a delayed FlushTask to the worker handler; the busy flag keeps a second flush
 * from being scheduled until that task clears it.
 */
package sdk.client;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import sdk.mobile.core.internal.events.BaseEvent;
import sdk.mobile.core.internal.model.AppActiveEvent;
import sdk.mobile.core.internal.model.AttributeKeys;
import sdk.mobile.core.internal.model.ErrorEvent;
import sdk.mobile.core.internal.model.IdValidator;
import sdk.mobile.core.internal.model.LifecycleEvent;
import sdk.mobile.core.internal.model.MessageListener;
import sdk.mobile.core.internal.model.NavigationEvent;
import sdk.mobile.core.internal.model.SdkConfig;
import sdk.mobile.core.internal.model.SdkMessage;
import sdk.mobile.core.internal.model.SystemEvent;
import sdk.mobile.core.internal.model.TriggerType;
import sdk.mobile.core.internal.model.TypedEvent;
import sdk.mobile.core.internal.network.ApiClient;

import com.forter.mobile.fortersdk.integrationkit.IntegrationHelper;
import com.forter.mobile.fortersdk.integrationkit.IntegrationTracker;
import com.forter.mobile.fortersdk.integrationkit.NetworkChangesListener;
import com.forter.mobile.fortersdk.utils.ActivityTracker;
import com.forter.mobile.fortersdk.utils.EventBuffer;
import com.forter.mobile.fortersdk.utils.Logger;
import com.forter.mobile.fortersdk.utils.SessionState;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/*
 * Is responsible for loop control:
 *   1. decides when to upload buffered events
 *   2. dispatches events and SDK messages
 *
 * Supposed to provide signals and states for the controlling components.
 */
public class SdkClient implements MessageListener {
    private static final String TAG = "ForterClient";

    // Stores reference to the singleton SDK instance
    private static final SdkClient instance = new SdkClient();

    // Stores reference to the APP's context
    private WeakReference<Context> contextRef = null;

    // Stores the SDK's current configuration
    private SdkConfig config = null;

    // Stores the SDK's current API client
    private ApiClient apiClient = null;

    // Privately held "helper" classes
    private NetworkChangesListener networkListener = null;
    /**
     * This field is non-null once integrations have started, which is how initIntegrations runs
     * the tracker at most once.
     */
    private IntegrationTracker integrationTracker = null;

    // Stores the SDK's initiation timestamp
    private long initTime = -1;

    // Stores the SDK's current event buffer
    private EventBuffer eventBuffer = null;

    // Internal indication whether or not the SDK was initialized
    private boolean initialized = false;

    // Internal indication whether or not the SDK's "busy" status
    private boolean busy;

    // Internal indication whether or not the SDK sent a "appActive" event
    private boolean appActiveSent = false;

    // Stores the list of registered receivers
    private List<MessageListener> listeners = new ArrayList<>();

    // Manages the SDK's background execution thread and callback handler
    private HandlerThread workerThread = null;
    /**
     * The handler is bound to the worker thread's looper, so FlushTask posts run on that thread.
     * It stays null if thread creation fails in initHelpers.
     */
    private Handler workerHandler = null;

    // Stores the last "analytics" sent timestamps
    private long lastAnalyticsTime = 0;


    /**
     * The config is replaced as a whole, and checkReady's result is not used here; the call only
     * emits the validation warnings.
     */
    private synchronized void applyConfig(@NonNull SdkConfig c) {
        // Updates the local configuration object
        this.config = c;

        // Validates the resulting SDK configuration
        checkReady();

        // Prints the SDK's final configuration
        Logger.setLogLevel(this.config.getLogLevel());
        Logger.debug(TAG, "Updated SDK Configuration.  " +
                "Current siteId: " + this.config.getSiteId() + " Current mobileUid: " + this.config.getMobileUid());
    }


    // BUFFERING OF EVENTS... //

    private void scheduleFlush(boolean overrideIntervalSeconds, int intervalSeconds) {
        if (!isReady()) return;

        try {
            Context context = getContext();
            // A timed flush is posted only when the interval is positive, the buffer holds events
            // and the context is still alive, so an interval of 0 posts no timer. Busy is set
            // first, which makes canFlush refuse further scheduling until FlushTask clears it.
            if (config.getSubmitInterval() > 0 && eventBuffer.hasPendingEvents() && context != null) {
                // Signals BUSY flag...
                setBusy(true);

                // Outlines the interval
                int outAlarm = (overrideIntervalSeconds ? intervalSeconds : config.getSubmitInterval()) * 1000;
                // postAtTime expects a time on the uptimeMillis clock, which does not advance
                // during deep sleep. For example, a submit interval of 30 gives outAlarm 30000, so
                // the task runs 30 s of uptime later; with overrideIntervalSeconds true and
                // intervalSeconds 5, the delay would be 5000.
                long trigger = SystemClock.uptimeMillis() + outAlarm;

                // Posts the flush task to the worker thread
                workerHandler.postAtTime(new FlushTask(this), trigger);

                Logger.debug(TAG, "Scheduled a 'flushBuffer' Alarm to fire within millis: " + outAlarm);
            }
        } catch (Throwable e) {
            // Any failure falls back to clearing busy and flushing right away. This includes a
            // null workerHandler when the thread could not be created.
            Logger.error(TAG, "Caught exception trying to setAlarm: " + e.getMessage());
            reportErrorDetails("Failed to setAlarm (queue sending buffer). Triggered buffer transmitting", e.getMessage());

            // If set-alarm failed -> submit immediately...
            setBusy(false);
            flushBuffer();
        }
    }

    // VALIDATORS... //

    /*
     * Attempts to validate the provided configuration object is valid. by performing rule based checks on the parameters
     * Raises a bunch of complaint messages for invalid parameters
     */
    public static boolean validateConfig(@Nullable SdkConfig config, boolean reportError) {
        // A null config fails at once. Otherwise every check runs, so all problems are logged in
        // one pass; reportError only controls logging and never changes the result.
        if (config == null) {
            if (reportError) {
                Logger.warn(TAG, "Acme Configuration Error: Missing Configuration.");
                Logger.warn(TAG, "Possible fix: Have you called ForterSDK.getInstance.init(...) from your Application class?");
            }

            return false;
        }

        // If the configuration object exists, perform additional validations for merchant parameters...
        boolean valid = true;
        if (config.getSiteId() == null || "".equals(config.getSiteId())) {
            if (reportError) {
                Logger.warn(TAG, "Acme Configuration Error: Site id cannot be null or empty.");
            }

            valid = false;
        }

        if (config.getMobileUid() == null || "".equals(config.getMobileUid())) {
            if (reportError) {
                Logger.warn(TAG, "Acme Configuration Error: mobileUID cannot be null or empty.");
            }

            valid = false;
        }

        // A missing user agent is only warned about; it does not make the config invalid.
        if (config.getUserAgent() == null) {
            if (reportError) {
                Logger.warn(TAG, "Acme Configuration Error: User Agent should not be null.");
            }
        }

        // Zero is accepted for this and the following numeric limits; only negative values fail.
        if (config.getSubmitInterval() < 0) {
            if (reportError) {
                Logger.warn(TAG, "Acme Configuration Error: Network submit interval cannot be negative");
            }

            valid = false;
        }

        if (config.getEventMaxAge() < 0) {
            if (reportError) {
                Logger.warn(TAG, "Acme Configuration Error: Event max age cannot be negative");
            }

            valid = false;
        }

        if (config.getBufferMaxEvents() < 0) {
            if (reportError) {
                Logger.warn(TAG, "Acme Configuration Error: Buffer max events cannot be negative");
            }

            valid = false;
        }

        if (config.getEventMaxSize() < 0) {
            if (reportError) {
                Logger.warn(TAG, "Acme Configuration Error: Event max size cannot be negative");
            }

            valid = false;
        }

        if (config.getInitialSocketTimeout() < 0) {
            if (reportError) {
                Logger.warn(TAG, "Acme Configuration Error: Network initial socket timeout cannot be negative");
            }

            valid = false;
        }

        if (config.getMaxRetries() < 0) {
            if (reportError) {
                Logger.warn(TAG, "Acme Configuration Error: Network max retires cannot be negative");
            }

            valid = false;
        }

        if (config.getEventMaxSize() < 0) {
            if (reportError) {
                Logger.warn(TAG, "Acme Configuration Error: Event max size cannot be negative");
            }

            valid = false;
        }

        if (config.getBackoffMultiplier() < 0) {
            if (reportError) {
                Logger.warn(TAG, "Acme Configuration Error: Network timeout backoff multiplier cannot be negative");
            }

            valid = false;
        }

        return valid;
    }

    /**
     * All four conditions must hold: a config exists, auto flush is not disabled, no flush is
     * pending (busy is false) and the shared session is not suspended.
     */
    private boolean canFlush(@Nullable SdkConfig configSnapshot) {
        return configSnapshot != null && !configSnapshot.isAutoFlushDisabled() && !isBusy() && !SessionState.getInstance().isSuspended();
    }

    /**
     * The id is written straight into the shared config object, so every later getConfig caller
     * sees it. When the client is not ready, nothing is stored and the method returns false.
     */
    private boolean addMerchantAccount(@Nullable String accountId) {
        if (isReady()) {
            this.config.setMerchantAccountId(accountId);
            return true;
        }

        return false;
    }

    /**
     * The instance is created eagerly when the class loads; its state stays empty until initialize
     * runs.
     */
    public static SdkClient getInstance() {
        return instance;
    }

    /**
     * Routes the event by its type string to the matching ApiClient call. The app/active and nav/
     * cases cast to their concrete classes, and any exception, including a failed cast, is logged
     * and returns false.
     */
    private boolean dispatchEvent(@NonNull BaseEvent event) {
        if (!isReady()) return false;

        // Config validation runs again with warnings before each send, but its result does not
        // stop the send.
        checkReady();
        try {
            if (apiClient == null) {
                Logger.error(TAG, "Tried to sendEvent when ForterAPIClient is not initialized");
                return false;
            }

            switch (event.getEventType()) {
                case "app/track":
                case "app/versions":
                case "app/network":
                case "app/contacts":
                case "app/location":
                case "app/network_conf":
                case "app/sensors":
                    apiClient.sendEvent(event);
                    break;

                case "app/active":
                    apiClient.sendAppActive((AppActiveEvent) event);
                    break;

                case "nav/":
                    apiClient.sendNavigation((NavigationEvent) event);
                    break;

                case "error":
                    apiClient.sendError(event);
                    break;
            }

            return true;
        } catch (Exception e) {
            Logger.error(TAG, "Caught exception trying to sendEvent: " + e.getMessage());
            return false;
        }
    }

    /**
     * Validates whatever config is currently held, so a null config yields false.
     */
    private boolean checkState(boolean reportError) {
        return SdkClient.validateConfig(getConfig(), reportError);
    }

    /**
     * Only a weak reference is kept, so the client does not keep the context alive. Each call also
     * replaces the API client with a fresh one.
     */
    private synchronized void attachContext(@NonNull Context ctx) {
        this.contextRef = new WeakReference<>(ctx);
        this.apiClient = new ApiClient();
    }

    /**
     * Decides whether a queued event counts as app activity. For example, setAccountId queues a
     * TypedEvent with ACCOUNT_ID_ADDED, which returns false here, while any event that is neither
     * a SystemEvent nor a TypedEvent returns true.
     */
    private boolean shouldTriggerAppActive(@NonNull BaseEvent event) {
        // system events will be skipped
        if (event instanceof SystemEvent) {
            return false;
        }

        // typed events that are triggers themselves are ignored
        if (event instanceof TypedEvent) {
            switch (((TypedEvent) event).getTriggerType()) {
                case ACCOUNT_ID_ADDED:
                case APP_ACTIVE:
                    return false;
            }
        }

        return true;
    }


    /**
     * Starts the SDK's operations by initiating all helpers, network and hooks.
     */
    private void startSdk() {
        // The flag is set first because startNetworkListener and initIntegrations call isReady,
        // which would call startSdk again while initialized was still false.
        this.initialized = true;

        // Validates the SDK's context...
        Context ctx = getContext();
        // A missing or collected context ends startup with INIT_FAILURE, and initialized stays
        // true.
        if (ctx == null) {
            onMessage(SdkMessage.INIT_FAILURE, null);
            return;
        }

        // Registers for network connectivity updates
        startNetworkListener(ctx);

        // Initializes the available integration hooks listeners
        initIntegrations(ctx);

        // Signals app success
        onMessage(SdkMessage.INIT_SUCCESS, null);
        Logger.info(TAG, "[ForterSDK] started successfully");
    }

    @Nullable
    private Context getContext() {
        // Returns null both when no context was ever attached and when the weak reference has been
        // cleared.
        return this.contextRef != null && this.contextRef.get() != null ? this.contextRef.get() : null;
    }

    /**
     * Each helper is built in its own try block, so a failed event buffer still lets the worker
     * thread start. A null buffer then keeps isValid, and with it isReady, false, and a null
     * handler makes scheduleFlush fall back to immediate flushing.
     */
    private void initHelpers() {
        this.apiClient = new ApiClient();

        // Event buffer
        try {
            this.eventBuffer = new EventBuffer();
        } catch (Throwable e) {
            Logger.error(TAG, String.format("ForterClient::initHelpers() -> got exception while creating new events_buffer!! : %s", e.getMessage()));
        }

        // Prepares a thread and handler for later usage.
        try {
            this.workerThread = new HandlerThread(TAG);
            this.workerThread.start();

            // getLooper waits until the started thread has prepared its looper, which is why start
            // must run first.
            Looper looper = workerThread.getLooper();
            this.workerHandler = new Handler(looper);
        } catch (Throwable e) {
            String errorMsg = String.format("ForterClient::initHelpers() -> got exception while creating new handlerThread!! : %s", e.getMessage());
            Logger.error(TAG, errorMsg);
            reportError(errorMsg);
        }
    }

    /**
     * Uses the configured submit interval; the -1 is ignored because the override flag is false.
     */
    private void scheduleDefaultFlush() {
        scheduleFlush(false, -1);
    }

    /**
     * Reports app activity at most once per process. The flag is set before the report, so a
     * failing report is not retried; while the context is missing nothing happens and the flag
     * stays false for a later try.
     */
    private void triggerAppActive() {
        Context ctx = getContext();
        if (ctx != null) {
            if (!appActiveSent) {
                appActiveSent = true;
                IntegrationHelper.reportAppActive(ctx);
            }
        }
    }

    // PUBLIC METHODS... //

    public void initIntegrations(Context context) {
        // avoid double initialization of the integration tracker
        if (this.integrationTracker != null) {
            return;
        }

        // Performs base validations
        if (!isReady() || config == null) return;

        // Registers for integrations matchers if available and enabled
        if (config.isIntegrationsEnabled()) {
            // The tracker is created only when integrations are enabled. Its rules and settings
            // are read once from the config at that moment, and a later applyConfig does not
            // restart it.
            this.integrationTracker = new IntegrationTracker();
            this.integrationTracker.start(context, config.getIntegrationRules(), config.getIntegrationSettings());
        }
    }

    /**
     * Handles an activity lifecycle event, forwarding it with the activity's application context
     */
    void handleActivityEvent(@NonNull LifecycleEvent event, Activity activity, Bundle bundle) {
        // The activity's application context is what goes to handleLifecycle, and so that is what
        // attachContext would store.
        try {
            if (activity != null) {
                handleLifecycle(event, activity.getApplicationContext());
            } else {
                Logger.debug(TAG, "activityEvent was called with null activity");
            }

            // This check runs even when activity is null, so a resumed event without an activity
            // sets the tracker's current activity to null.
            if (event.equals(LifecycleEvent.ON_RESUMED)) {
                ActivityTracker.setCurrentActivity(activity);
            }
        } catch (Exception e) {
            reportError(String.format("ForterClient::activityEvent(withActivity) -> got exception: %s", e.getMessage()));
        }
    }

    /**
     * ON_RESUMED attaches the context only when none is held, which also creates a new ApiClient.
     * Events other than resume and pause are ignored.
     */
    void handleLifecycle(@NonNull LifecycleEvent event, Context ctx) {
        try {
            switch (event) {
                case ON_RESUMED:
                    if (getContext() == null) {
                        attachContext(ctx);
                    }

                    ActivityTracker.setContext(ctx);
                    SessionState.getInstance().setForeground(true);
                    break;

                case ON_PAUSED:
                    SessionState.getInstance().setForeground(false);
                    break;
            }
        } catch (Exception e) {
            reportError(String.format("ForterClient::activityEvent(withContext) -> got exception: %s", e.getMessage()));
        }
    }

    @Override
    public void onMessage(@Nullable SdkMessage message, Object payload) {
        // The try wraps the whole loop, so an exception from one listener stops delivery to the
        // listeners after it in the list.
        if (listeners != null && listeners.size() != 0) {
            try {
                for (MessageListener l : listeners) {
                    l.onMessage(message, payload);
                }
            } catch (Exception e) {
                Logger.error(TAG, "Could not call onMessage in message receiver. Ex: " + e.getMessage());
            }
        }
    }

    // Reports an error to the SDK
    public void reportError(@Nullable String errorFormat) {
        reportErrorDetails(errorFormat, null);
    }

    /**
     * Nothing is reported before the client is ready. The error is queued like any event and then
     * flushed at once instead of waiting for the timer.
     */
    public void reportErrorDetails(@Nullable String errorFormat, @Nullable String errorMsg) {
        if (!isReady()) return;

        sendEvent(new ErrorEvent(errorFormat, errorMsg));
        flushBuffer();
    }

    // Enables or disables uploading
    public void setUploadEnabled(boolean enabled) {
        if (!isReady()) return;

        // When uploads go from off to on, the buffer is flushed before the new flag is stored.
        if (!config.isUploadEnabled() && enabled) {
            flushBuffer();
        }

        config.setUploadEnabled(enabled);
    }

    // Explicitly flush events buffer
    public boolean flushBuffer() {
        Logger.debug(TAG, "Pushing events to server");
        // Readiness is not checked here. The method returns false only when no buffer exists;
        // otherwise it returns whatever flush reports.
        return eventBuffer != null ? eventBuffer.flush() : false;
    }

    // Explicitly initiates the SDK instance with a configuration instance
    public boolean initialize(@Nullable Context ctx, SdkConfig config) {
        // The config and context are stored before the validity check. If a buffer, API client and
        // init time already exist from an earlier call, this only flushes and keeps the new config
        // and context; otherwise it builds the helpers and starts the SDK. Both paths return true,
        // and only a null context, null application context or null config fails with
        // INIT_FAILURE.
        String errorMsg;

        if (ctx != null && ctx.getApplicationContext() != null) {
            if (config != null) {
                // Applies the merchant input configuration
                applyConfig(config);

                // Attaches the mobile context to a context reference
                attachContext(ctx.getApplicationContext());

                // Attempts to start the instance
                if (isValid(true, false)) {
                    // On a first call initTime is still -1, so isValid fails and the else branch
                    // runs; this branch is reached only on repeat calls.
                    eventBuffer.flush();
                    Logger.warn(TAG, "SDK already initiated. Updating context.");
                    return true;
                } else {
                    this.contextRef = new WeakReference<>(ctx.getApplicationContext());
                    this.initHelpers();
                    // initTime must be set before startSdk, because startSdk's listener and
                    // integration setup call isReady, which stays false while initTime is -1.
                    this.initTime = System.currentTimeMillis();
                    Logger.debug(TAG, "Initiating SDK with context and configuration");

                    // Starts the instance
                    this.startSdk();
                    return true;
                }
            }

            errorMsg = "Failed to initiate SDK -> configuration was null";
        } else {
            errorMsg = "Failed to initiate SDK -> context was null";
        }

        Logger.info(TAG, errorMsg);
        onMessage(SdkMessage.INIT_FAILURE, null);
        return false;
    }

    // Submits an update for location change to the SDK
    public boolean sendLocation(@NonNull Location loc) {
        // Returns false when the client is not ready or the context is gone. The location goes to
        // the integration helper, not into the event buffer.
        Context ctx = getContext();
        if (isReady() && ctx != null) {
            IntegrationHelper.reportLocation(ctx, loc);
            return true;
        }

        return false;
    }

    public boolean sendEvent(@NonNull BaseEvent event) {
        // Equivalent to queueEvent with flush scheduling allowed.
        return queueEvent(event, false);
    }

    // Queues an event; optionally skips scheduling a flush
    public boolean queueEvent(@NonNull BaseEvent event, boolean suppressFlush) {
        // Returns false only when the client is not ready. Once ready it returns true, even if
        // adding the event threw, because that failure is reported as an error instead.
        if (!isReady()) return false;

        try {
            eventBuffer.add(event);
            onMessage(SdkMessage.EVENT_QUEUED, event);
            // This check runs only until the app-active report has gone out, so later events skip
            // it.
            if (!appActiveSent) {
                try {
                    if (shouldTriggerAppActive(event)) {
                        triggerAppActive();
                    }
                } catch (Exception e) {
                    reportErrorDetails("Failed to check for shouldTriggerAppActiveEventsForEventType ", e.getMessage());
                }
            }
        } catch (Exception eq) {
            reportError(String.format("Failed to queue event, got ex: %s", eq.getMessage()));
        }

        // The shared config is read at call time. With suppressFlush true, the event simply waits
        // in the buffer for a later flush.
        if (!suppressFlush && canFlush(config)) {
            scheduleDefaultFlush();
        }

        return true;
    }

    // Collects the user's ID's to be used
    public boolean setAccountId(@NonNull AttributeKeys key, @NonNull String value) {
        // Merchant account ids are stored in the config, and other keys are handed to IdValidator.
        // The ACCOUNT_ID_ADDED event is queued only when that step returned true.
        boolean applied = key == AttributeKeys.MERCHANT_ACCOUNT_ID ? addMerchantAccount(value) : IdValidator.validate(key, value);
        return applied && sendEvent(new TypedEvent(TriggerType.ACCOUNT_ID_ADDED));
    }

    // Validates the SDK's internal state and starts the SDK once it is valid
    public synchronized boolean isValid(boolean reportError, boolean alwaysReport) {
        // Config and context problems are logged whenever reportError is set; the other three are
        // logged only when alwaysReport is set as well. All checks run, and any single failure
        // gives false.
        boolean valid = true;

        if (config == null) {
            if (reportError) {
                Logger.info(TAG, "Acme state validation: Configuration cannot be null");
            }

            valid = false;
        }

        if (getContext() == null) {
            if (reportError) {
                Logger.info(TAG, "Acme state validation: Context cannot be null");
            }

            valid = false;
        }

        if (initTime < 0) {
            if (reportError && alwaysReport) {
                Logger.info(TAG, "Acme state validation: Initiation TS cannot be negative");
            }

            valid = false;
        }

        if (eventBuffer == null) {
            if (reportError && alwaysReport) {
                Logger.info(TAG, "Acme state validation: Event buffer cannot be null");
            }

            valid = false;
        }

        if (apiClient == null) {
            if (reportError && alwaysReport) {
                Logger.info(TAG, "Acme state validation: Forter API client cannot be null");
            }

            valid = false;
        }

        // Make sure the SDK is started
        if (valid && !this.initialized) {
            // A passing check also starts the SDK once, so a mere readiness query can register
            // listeners and send INIT_SUCCESS as a side effect.
            startSdk();
        }

        return valid;
    }

    // returns mutable config instance
    public synchronized SdkConfig getConfig() {
        // Returns the live field, so changes made by callers affect the client directly.
        return config;
    }

    // Initializes the SDK's internal network connectivity tracker
    public void startNetworkListener(Context ctx) {
        // Registers at most once and only when the client is ready. networkListener is assigned
        // before register, so after a failed registration the field is still set and registration
        // is not retried.
        if (networkListener == null && isReady()) {
            try {
                networkListener = new NetworkChangesListener();
                networkListener.register(ctx);
            } catch (Exception e) {
                Logger.errorWithException(TAG, "Failed to register for network updates", e);
            }
        }
    }

    // Sets the SDK's "is busy" flag
    public synchronized void setBusy(boolean b) {
        this.busy = b;
    }

    // checks if the client is ready
    public boolean isReady() {
        // Runs the same checks as isValid without logging, including its start-once side effect.
        return isValid(false, false);
    }

    // checks if the client is busy
    public synchronized boolean isBusy() {
        return busy;
    }

    // submits single event to the API client
    public boolean submitEvent(@NonNull BaseEvent event) {
        // Sends the event immediately through the API client and never touches the event buffer.
        return dispatchEvent(event);
    }

    public void sendAnalytics(@NonNull Context context) {
        // Calls within 1500 ms of the last sent batch are dropped. For example, after a send at
        // 10000 ms, a call at 11000 sees 11500 > 11000 and returns, while a call at 11600 sends
        // and resets the timestamp; the initial 0 lets the first call through.
        if (!isReady()) return;
        // Ignore duplicates calls
        if (lastAnalyticsTime + 1500 > System.currentTimeMillis()) {
            Logger.verbose(TAG, "NOT SENDING ANALYTICS CALLS -> duplicated calls were dropped");
            return;
        }

        Logger.verbose(TAG, "SENDING ANALYTICS CALLS");
        // The timestamp is updated before the requests go out, so a call that arrives while they
        // run is also dropped.
        lastAnalyticsTime = System.currentTimeMillis();
        apiClient.sendAnalytics(context);
        apiClient.requestUrl("https://%MOBILE_ID%-%SITE_ID%.cdn.acme.example/prop.json?load=%GUID_ID%", context);
        apiClient.requestUrl("https://cdn46.acme.example/%SITE_ID%/%MOBILE_ID%/prop.json?cb=%GUID_ID%", context);
        apiClient.requestUrl("https://%MOBILE_ID%-%SITE_ID%.cdn.acme.example/prop.json?load=%GUID_ID%", context);
    }

    // Returns the API client's pending count, or 0 without a client
    public int getPendingCount() {
        if (this.apiClient != null) {
            return this.apiClient.getPendingRequests();
        }

        return 0;
    }

    /**
     * Validates only the config and logs each problem. Unlike isReady, it ignores the context,
     * buffer and API client, and it never starts the SDK.
     */
    public boolean checkReady() {
        return checkState(true);
    }
}
