/*
 * Opens the Zendesk help center and the Zopim live chat for the rider, filling in identity, push
 * token, visitor info and ticket tags from the cached account and ride. The controller observes
 * its host activity's lifecycle and the event bus, and both ON_DESTROY and ChatClosedEvent go
 * through stopListenChatEvents, which removes the chat observers, logs a chat-ended event and
 * resets all per-session flags. Chat observers are created lazily and re-registered on each
 * openZopimChat so the same instances are not added twice. Tags are built as key_value strings
 * through addTag.
 */
package via.rider.controllers;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.zendesk.logger.Logger;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.mparticle.MParticle;
import com.zopim.android.sdk.api.ZopimChat;
import com.zopim.android.sdk.api.ZopimChatApi;
import com.zopim.android.sdk.data.observers.ChatItemsObserver;
import com.zopim.android.sdk.data.observers.ConnectionObserver;
import com.zopim.android.sdk.model.Connection;
import com.zopim.android.sdk.model.VisitorInfo;
import com.zopim.android.sdk.model.items.RowItem;
import com.zopim.android.sdk.prechat.EmailTranscript;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Predicate;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tours.tpmr.R;

import via.rider.ViaRiderApplication;
import via.rider.activities.BaseRiderActivity;
import via.rider.activities.ZopimChatActivity;
import via.rider.eventbus.event.ChatClosedEvent;
import via.rider.frontend.profile.RiderAccount;
import via.rider.frontend.entity.support.zendesk.ZendeskChatRequest;
import via.rider.frontend.entity.support.zendesk.ZendeskEnrichmentData;
import via.rider.frontend.responses.PurchaseOptionsResponse;
import via.rider.frontend.responses.SupportActionsResponse;
import via.rider.address.view.LoadingListener;
import via.rider.repository.CredentialsRepository;
import via.rider.repository.RideRepository;
import via.rider.util.AnalyticsLogger;
import via.rider.util.SupplierUtils;
import via.rider.util.UiUtils;
import via.rider.util.ViaLogger;

import zendesk.core.AnonymousIdentity;
import zendesk.core.Zendesk;
import zendesk.support.Support;
import zendesk.support.UiConfig;
import zendesk.support.guide.ArticleUiConfig;
import zendesk.support.guide.HelpCenterActivity;
import zendesk.support.guide.HelpCenterUiConfig;
import zendesk.support.guide.ViewArticleActivity;
import zendesk.support.request.RequestActivity;

public class ZendeskSupportActionsController extends ControllerBase implements LifecycleObserver {

    static final ViaLogger logger = ViaLogger.create(ZendeskSupportActionsController.class);

    /**
     * Static, so it is built when the class first loads and needs the application instance to
     * exist by then.
     */
    public static final SupportActionsResponse fallbackSupportActions = new SupportActionsResponse("", ViaRiderApplication.getInstance().getString(R.string.live_trip_support_fallback_title), new HelpCenterOptionList());

    @NonNull
    private LoadingListener loadingListener;
    @NonNull
    BaseRiderActivity activity;
    RideRepository rideRepository;
    /**
     * Issue type of the last openZopimChat call that had an account key; left unchanged when the
     * key is missing.
     */
    String pendingIssueType;
    private ConnectionObserver connectionObserver;
    private ChatItemsObserver chatItemsObserver;

    /**
     * Session flags below are package-private and are all reset to false in stopListenChatEvents.
     */
    boolean chatSessionOpen = false;
    boolean chatTranscriptSent = false;
    boolean chatActive = false;
    /**
     * Each chat analytics event is sent once per chat session.
     */
    boolean agentMessageLogged = false;
    boolean visitorMessageLogged = false;
    boolean ratingLogged = false;

    /**
     * The host must be both a BaseRiderActivity and a LoadingListener; the same object fills both
     * fields.
     */
    public <HostActivity extends BaseRiderActivity & LoadingListener> ZendeskSupportActionsController(@NonNull HostActivity activity) {
        loadingListener = activity;
        this.activity = activity;
        // Registering as a lifecycle observer lets ON_DESTROY call stopListenChatEvents without
        // the activity doing it.
        this.activity.getLifecycle().addObserver(this);
        rideRepository = new RideRepository(activity);
    }

    /**
     * Lazily creates the connection observer and keeps it until stopListenChatEvents clears the
     * field.
     */
    private ConnectionObserver getConnectionObserver() {
        if (connectionObserver == null) {
            connectionObserver = new ZendeskConnectionObserver(this);
        }
        return connectionObserver;
    }

    private ChatItemsObserver getChatItemsObserver() {
        if (chatItemsObserver == null) {
            chatItemsObserver = new ChatItemsWatcher(this, activity);
        }
        return chatItemsObserver;
    }

    /**
     * Gives the stored ride id as text, or the literal NULL when the repository has none.
     */
    final String rideIdString() {
        final String rideIdString;
        if (rideRepository.getRideId().isPresent()) {
            rideIdString = String.valueOf(rideRepository.getRideId().get());
        } else {
            rideIdString = "NULL";
        }
        return rideIdString;
    }

    /**
     * Existing observers are removed before adding, so repeated chat openings never leave the same
     * observer registered twice.
     */
    private void registerChatObservers() {
        if (connectionObserver != null) {
            ZopimChatApi.getDataSource().deleteConnectionObserver(connectionObserver);
        }
        if (chatItemsObserver != null) {
            ZopimChatApi.getDataSource().deleteChatLogObserver(chatItemsObserver);
        }
        ZopimChatApi.getDataSource().addConnectionObserver(getConnectionObserver());
        ZopimChatApi.getDataSource().addChatLogObserver(getChatItemsObserver());
    }

    @Override
    protected boolean isEventBusEnabled(){
        return true;
    }

    /**
     * Runs on the main thread when a chat closes and ends the session the same way activity
     * destruction does.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatClosedEvent(ChatClosedEvent event) {
        stopListenChatEvents();
    }

    /**
     * getConnectionObserver and getChatItemsObserver create instances if needed, so removal never
     * receives null.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void stopListenChatEvents() {
        ZopimChatApi.getDataSource().deleteConnectionObserver(getConnectionObserver());
        ZopimChatApi.getDataSource().deleteChatLogObserver(getChatItemsObserver());
        // The chat-ended event is logged with a CLOSED connection before the observers and flags
        // are cleared.
        trackChatEnded(new Connection(Connection.Status.CLOSED));
        connectionObserver = null;
        chatItemsObserver = null;
        chatSessionOpen = false;
        chatTranscriptSent = false;
        chatActive = false;
        agentMessageLogged = false;
        visitorMessageLogged = false;
        ratingLogged = false;
    }

    private String normalizeUrl(@NonNull String url) {
        if (!url.endsWith("/")){
            url = url + "/";
        }
        if (!url.startsWith("https://")){
            url = "https://" + url;
        }
        return url;
    }

    <T> List<T> filterItems(TreeMap<String, RowItem> rowItemTreeMap, final Class<T> clazz) {
        // Keeps the row items whose runtime class is clazz or a subclass, in the map's key order;
        // blockingGet is immediate because the source is an in-memory iterable.
        return (List) Observable.fromIterable(rowItemTreeMap.values()).filter((Predicate<RowItem>) other -> clazz.isAssignableFrom(other.getClass()))
                .map(item -> item).toList().blockingGet();
    }

    /**
     * Every support event is sent with a ride action parameter map built from this controller and
     * the optional params.
     */
    void trackSupportEvent(@NonNull final String eventName, @Nullable final HashMap<String, String> params){
        AnalyticsLogger.logEvent(eventName, MParticle.EventType.Other, new RideActionParams(this, params));
    }

    /**
     * Logs the chat-ended event with parameters derived from the given connection status.
     */
    void trackChatEnded(@NonNull Connection status) {
        trackSupportEvent("live_support_chat_ended", new ConnectionEndParams(this, status));
    }

    /**
     * An empty URL does nothing; otherwise loading is switched on, Zendesk is initialised and the
     * help center launched, which later turns loading off.
     */
    public Disposable startZendeskActivity(@Nullable String zendeskUrl, @Nullable Long zendeskCategoryId) {
        logger.debug2("SupportCenter: Start zendesk activity");
        if (!TextUtils.isEmpty(zendeskUrl)){
            loadingListener.setLoading(true);
            initZendesk(zendeskUrl);
            UiConfig requestUi = RequestActivity.builder().config();
            launchHelpCenter(zendeskCategoryId, requestUi);
        }
        // Always returns null.
        return null;//ignore result
    }

    /**
     * Initialises the Zendesk SDK with the normalised URL and app credentials, then sets an
     * anonymous identity and starts Support.
     */
    public void initZendesk(@Nullable String zendeskUrl) {
        if (!TextUtils.isEmpty(zendeskUrl)) {
            logger.debug2("SupportCenter: init zendesk");
            // Turns off the Zendesk SDK's own logging before init.
            Logger.setLoggable(false);
            try {
                logger.debug2("SupportCenter: useZendeskLiveKeys" + true);
                Zendesk.INSTANCE.init(activity, normalizeUrl(zendeskUrl), activity.getString(R.string.string_zendesk_app_id), activity.getString(R.string.string_zendesk_oauth_client_id));
                // When getOrNull yields null, the identity gets empty name and email strings.
                final RiderAccount riderAccount = SupplierUtils.getOrNull(() -> ViaRiderApplication.getInstance().getCacheStore().getAccount().getRiderAccount());
                Zendesk.INSTANCE.setIdentity(new AnonymousIdentity.Builder()
                        .withNameIdentifier(riderAccount != null ? riderAccount.getRiderProfile().getName().getFullName() : "")
                        .withEmailIdentifier(riderAccount != null ? riderAccount.getRiderProfile().getContact().getEmail() : "")
                        .build());
                Support.INSTANCE.init(Zendesk.INSTANCE);
            } catch (IllegalArgumentException ex) {
                logger.error2("SupportCenter: Invalid zendesk URL: " + zendeskUrl, ex);
            }
        }
    }

    /**
     * Starts the help center with the request UI and an article UI whose contact button is hidden,
     * optionally limited to one category.
     */
    private void launchHelpCenter(@Nullable Long categoryId, @NonNull UiConfig requestUi) {
        // Index 0 holds the request UI and index 1 the article UI, both passed to the help center
        // intent.
        final UiConfig[] configs = new UiConfig[2];
        configs[0] = requestUi;
        ArticleUiConfig.Builder articleUiConfig = ViewArticleActivity.builder();
        articleUiConfig.withContactUsButtonVisible(false);
        configs[1] = articleUiConfig.config();
        final HelpCenterUiConfig.Builder configurationBuilder = HelpCenterActivity.builder();
        configurationBuilder.withCategoriesCollapsed(false)
                .withContactUsButtonVisible(false)
                .withShowConversationsMenuButton(false);
        // A null category shows all categories, expanded.
        if (categoryId != null) {
            configurationBuilder.withArticlesForCategoryIds(categoryId);
        }

        activity.startActivityWithSlide(configurationBuilder.intent(activity, configs));
        // Loading is cleared after 500 ms while onFinished is called at once.
        setLoadingDelayed(false, 500);
        loadingListener.onFinished();
    }

    public void openZopimChat(@Nullable ZendeskChatRequest rideDetails) {
        openZopimChat(null, rideDetails);
    }

    /**
     * With an empty account key nothing happens beyond an error log; otherwise chat is configured
     * and ZopimChatActivity started.
     */
    public void openZopimChat(@Nullable String issueType, @Nullable final ZendeskChatRequest chatRequest) {
        //return if no key
        final CredentialsRepository credentialsRepo = new CredentialsRepository(activity);
        String zopimChatAccountKey = credentialsRepo.getZopimChatAccountKey();
        if (!TextUtils.isEmpty(zopimChatAccountKey)) {
            pendingIssueType = issueType;

            // Transcript is offered by prompt and file sending is turned on for this chat.
            ZopimChat.init(zopimChatAccountKey).emailTranscript(EmailTranscript.PROMPT).fileSending(true);

            // Fetches the Firebase instance id asynchronously; the chat activity may start before
            // the push token is set.
            FirebaseInstanceId.getInstance().getInstanceId()
                    .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                        @Override
                        public void onComplete(@NonNull Task<InstanceIdResult> task) {
                            // An unsuccessful or empty task is ignored here; failures are handled
                            // by the separate failure listener.
                            if (!task.isSuccessful() || task.getResult() == null) {
                                return;
                            }
                            final String token = task.getResult().getToken();
                            logger.debug2("MessagingService: token received");
                            ZopimChat.setPushToken(token);
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            logger.error2("MessagingService: can't get token", e);
                            // On failure the push token falls back to the one stored in the
                            // credentials repository.
                            ZopimChat.setPushToken(credentialsRepo.getZopimChatPushToken());
                        }
                    });

            final PurchaseOptionsResponse bootstrap = ViaRiderApplication.getInstance().getCacheStore().getAccount();
            // Visitor name, email and phone come from the cached account only when it is present.
            if (bootstrap != null) {
                final VisitorInfo visitorInfo = new VisitorInfo.Builder()
                        .name(bootstrap.getRiderAccount().getRiderProfile().getName().getFullName())
                        .email(bootstrap.getRiderAccount().getRiderProfile().getContact().getEmail())
                        .phoneNumber(bootstrap.getRiderAccount().getRiderProfile().getContact().getPhone()).build();
                ZopimChat.setVisitorInfo(visitorInfo);
            }
            // Observers are registered before the chat activity starts so the first connection and
            // chat events are seen.
            registerChatObservers();

            // An anonymous Intent subclass is used so flags and extras are set in its instance
            // initialiser.
            final Intent chatIntent = new Intent(activity, ZopimChatActivity.class) {
                {
                    // Needed because the activity is started from the application context, which
                    // Android requires to use a new task.
                    setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The session config with tags and department is attached only when the
                    // request carries enrichment data.
                    if (chatRequest != null && chatRequest.getEnrichmentData() != null) {
                        ZopimChat.SessionConfig config = (ZopimChat.SessionConfig) new ZopimChat.SessionConfig()
                                .tags(tagsFor(issueType, chatRequest.getEnrichmentData()));
                        final String departmentParam = chatRequest.getEnrichmentData().getDepartment();
                        if (!TextUtils.isEmpty(departmentParam)) {
                            config.department(departmentParam);
                        }
                        putExtra("CHAT_CONFIG", config);
                    }
                }
            };
            // Started from the application instance rather than the host activity, matching the
            // NEW_TASK flag above.
            ViaRiderApplication.getInstance().startActivity(chatIntent);
        } else {
            logger.errorMessage("SupportCenter: openZopimChat: chat key is empty");
        }
    }

    /**
     * Sets the loading state after the given delay through UiUtils.postDelayed, capturing the
     * value at call time.
     */
    public void setLoadingDelayed(final boolean isLoading, long milliseconds) {
        UiUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingListener.setLoading(isLoading);
            }
        }, milliseconds);
    }

    /**
     * Converts the ticket field list built from the issue type and enrichment data into the array
     * the chat config tags need.
     */
    private String[] tagsFor(@Nullable String issueType, @Nullable ZendeskEnrichmentData data) {
        final ArrayList<String> tags = new ZendeskTicketFields(this, issueType, data);
        return tags.toArray(new String[tags.size()]);
    }

    /**
     * Adds key_value only when the value is non-null, the key non-empty and the value's text
     * non-empty.
     */
    final void addTag(@NonNull ArrayList<String> tags, @Nullable String key, @Nullable Object value) {
        if (value != null && !TextUtils.isEmpty(key)) {
            final String valueString = String.valueOf(value);
            if (!TextUtils.isEmpty(valueString)) {
                // For example key ride_id with value 42 adds ride_id_42.
                tags.add(String.format("%s_%s", key, valueString));
            }
        }
    }
}
