/*
 * Routes incoming deeplinks to the right screen and then finishes. Links arrive as intent data
 * URIs, as intent extras, or as MParticleDeeplink events from the application event bus.
 * handleIntent and handleBranchResult pick a handler, such as openPage, openRateRide,
 * openProposalDeeplink or openProfileDeeplink. Most handlers end in startTargetActivity, which
 * rebuilds the task around HomeActivity when this activity is the task root, and otherwise
 * launches the target directly. A static single-thread scheduler holds a 3-second fallback that
 * calls startTargetActivity with no intent; startTargetActivity and openProfileDeeplink cancel it.
 * The activity registers on the event bus in onCreate and unregisters in onDestroy.
 */
package via.rider.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import tours.tpmr.R;

import via.rider.ViaRiderApplication;
import via.rider.config.TemplateConfigs;
import via.rider.config2.AppConfig;
import via.rider.model.MParticleDeeplink;
import via.rider.model.ProfileDeeplink;
import via.rider.model.ProposalDeeplink;
import via.rider.repository.LastFeedbackRepository;
import via.rider.util.DeepLinkRouter;
import via.rider.util.AnalyticsLogger;
import via.rider.util.ActivityUtils;
import via.rider.util.ViaLogger;

public class DeeplinkingActivity extends BaseRiderActivity {

    private static final ViaLogger log = ViaLogger.create(DeeplinkingActivity.class);
    /**
     * Static, so all instances share this one thread, and the fallback runs on this thread rather
     * than the main thread.
     */
    private static final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
    /**
     * Static handle to the most recently scheduled fallback, so scheduling or cancelling from any
     * instance affects the one shared task. It is never reset to null, so it may point at a task
     * that has already finished.
     */
    private static Future<?> scheduledFuture = null;

    /**
     * Opens the target activity without an intent after 3 seconds, as a fallback.
     */
    private void scheduleFallbackOpen() {
        // At most one fallback stays pending; each call restarts the 3-second wait from now.
        cancelFallbackOpen();

        // The task passes null, so at the task root it opens HomeActivity and otherwise it only
        // finishes this activity.
        scheduledFuture = scheduler.schedule(() -> startTargetActivity((Intent) null), 3000,
                TimeUnit.MILLISECONDS);
    }

    private void cancelFallbackOpen() {
        if (scheduledFuture != null) {
            // cancel(true) interrupts the task if it is already running; cancelling a task that
            // has finished has no effect.
            scheduledFuture.cancel(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TemplateConfigs templateConfigs = AppConfig.getTemplates2();
        // Uses the splash layout from the template config when one is loaded, else the bundled
        // splash layout.
        int contentView = templateConfigs != null ? templateConfigs.getSplashConfigs().getLayoutId() : R.layout.splash_template_layout;
        setContentView(contentView);

        // Registers before routing the launch intent; onNewDeeplink then receives
        // MParticleDeeplink events until onDestroy unregisters.
        ViaRiderApplication.getInstance().getEventBus().register(this);
        if (getIntent() != null) {
            handleIntent(getIntent());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ViaRiderApplication.getInstance().getEventBus().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewDeeplink(MParticleDeeplink result) {
        // Only a non-null result flagged as needing handling is routed; anything else is logged as
        // an analytics error.
        if (result != null && result.isNeedToHandle()) {
            handleBranchResult(result);
        } else {
            // the fallback opens the activity in 3 seconds anyway
            AnalyticsLogger.logError("BranchRegisterDeeplinkingFailure", DeeplinkingActivity.class.getName(), "1", "No data");
            scheduleFallbackOpen();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent delivered to the running activity is routed the same way as the launch intent.
        if (intent != null) {
            handleIntent(intent);
        }
    }

    /**
     * URI patterns are tried in order: "proposal", "menu", then "rider_signup_details". Other
     * URIs, and intents without data, fall back to the "page" extra. A "menu" URI with an empty
     * page opens nothing and schedules no fallback.
     */
    private void handleIntent(final Intent intent) {
        if (intent.getData() != null) {
            if (DeepLinkRouter.matchesUri(intent.getData(), "proposal")) {
                openProposalDeeplink(new ProposalDeeplink(intent.getData()));
            } else if (DeepLinkRouter.matchesUri(intent.getData(), "menu")) {
                String page = DeepLinkRouter.getQueryParameter(intent.getData(), "page");
                if (!TextUtils.isEmpty(page)) {
                    // "rate_ride_page" needs only ride_id; any other page takes promo_code,
                    // purchase_subscription_id and ~campaign from the same URI.
                    if (page.equals("rate_ride_page")) {
                        openRateRide(DeepLinkRouter.getQueryParameter(intent.getData(),
                                "ride_id"));
                    } else {
                        openPage(page,
                                DeepLinkRouter.getQueryParameter(intent.getData(), "promo_code"),
                                DeepLinkRouter.getQueryParameter(intent.getData(), "purchase_subscription_id"),
                                DeepLinkRouter.getQueryParameter(intent.getData(), "~campaign"));
                    }
                }
            } else if (DeepLinkRouter.matchesUri(intent.getData(), "rider_signup_details")) {
                openProfileDeeplink(new ProfileDeeplink(intent.getData()));
            } else {
                handlePageIntent(intent);
            }
        } else {
            handlePageIntent(intent);
        }
    }

    /**
     * Mirrors the "menu" branch of handleIntent but reads extras instead of query parameters; an
     * empty or missing page does nothing.
     */
    private void handlePageIntent(final Intent intent) {
        String page = intent.getStringExtra("page");
        if (!TextUtils.isEmpty(page)) {
            if (page.equals("rate_ride_page")) {
                openRateRide(intent.getStringExtra("ride_id"));
            } else {
                openPage(page, intent.getStringExtra("promo_code"),
                        intent.getStringExtra("purchase_subscription_id"),
                        intent.getStringExtra("~campaign"));
            }
        }
    }

    private void startTargetActivity(@Nullable final Intent targetIntent) {
        log.debug2("Deeplink: start activity: " + targetIntent);
        // Cancels the pending fallback so the same navigation cannot happen a second time when the
        // timer fires.
        cancelFallbackOpen();
        if (isTaskRoot()) {
            log.debug2("Deeplink: Start root");
            // At the task root, the task is cleared and HomeActivity starts, carrying only the
            // target's extras and not its component. A MapActivity target's extras therefore reach
            // HomeActivity.
            final Intent mapActivityIntent = new Intent(this, HomeActivity.class);
            mapActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            if (targetIntent != null) {
                mapActivityIntent.putExtras(targetIntent);
            }
            startActivityWithSlide(mapActivityIntent);
            finish();
        } else {
            log.debug2("Deeplink: Finish this");
            // Not at the root, a null target just finishes this activity, uncovering whatever is
            // below it in the task.
            if (targetIntent != null) {
                // A signed-in user's chat page is redirected to MapActivity, brought to the front
                // if present, keeping the router's extras.
                if ("zopim_chat_page".equals(targetIntent.getStringExtra("page"))
                        && credentialsRepository.getCredentials().isPresent()) {
                    targetIntent.setClass(this, MapActivity.class);
                    targetIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                }
                startActivityWithSlide(targetIntent);
            }
            finish();
        }
    }

    /**
     * Unlike startTargetActivity, this always clears the task and opens HomeActivity, even when
     * this activity is not the task root.
     */
    private void openProfileDeeplink(@NonNull final ProfileDeeplink profileDeeplink) {
        if (profileDeeplink != null) {
            cancelFallbackOpen();
            final Intent mapActivityIntent = new Intent(this, HomeActivity.class);
            mapActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            mapActivityIntent.putExtra("profile_deeplink_extra", profileDeeplink);
            startActivityWithSlide(mapActivityIntent);
            finish();
        } else {
            log.debug2("Can not open profile deeplink: is either null or invalid");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result for the request code held in resources opens the app with no target intent.
        if (requestCode == getResources().getInteger(R.integer.AutoDeeplinkRequestCode)) {
            startTargetActivity((Intent) null);
        }
    }

    private void openProposalDeeplink(@NonNull final ProposalDeeplink proposalDeeplink) {
        log.debug2("Deeplink: proposal open");
        // With credentials, MapActivity is opened through startTargetActivity. Without them,
        // HomeActivity starts with a cleared task and a login message, plus the proposal extras
        // copied from the MapActivity intent.
        if (proposalDeeplink != null) {
            final Intent mapActivityIntent = new Intent(this, MapActivity.class);
            mapActivityIntent.putExtra("proposal_deeplink_extra", proposalDeeplink);
            mapActivityIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            if (credentialsRepository.getCredentials().isPresent()) {
                startTargetActivity(mapActivityIntent);
            } else {
                final Intent authGateIntent = new Intent(this, HomeActivity.class);
                authGateIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                authGateIntent.putExtra("via.rider.activities.AbstractHomeActivity.DEEPLINK_MESSAGE_EXTRA",
                        getResources().getString(R.string.deeplinking_proposal_login_msg));
                authGateIntent.putExtras(mapActivityIntent);
                startActivityWithSlide(authGateIntent);
                finish();
            }
        } else {
            log.debug2("Can not open deepling proposal: deeplink is either null or invalid");
        }
    }

    /**
     * Parses through Double so decimal or exponent forms work: "12.0" gives 12, "12.7" truncates
     * to 12, "1e3" gives 1000. Non-numeric text gives null, as does an empty or null input.
     */
    private Long parseRideId(@Nullable final String rawRideId) {

        Long rideId = null;

        if (!TextUtils.isEmpty(rawRideId)) {
            try {
                rideId = Double.valueOf(rawRideId).longValue();
            } catch (Exception ex) {
                // Not a number: no ride id
            }
        }

        return rideId;
    }

    private void openRateRide(@Nullable final String rawRideId) {
        log.info2("Deeplink, open rate your ride; rideId = " + rawRideId);

        final Long rideId = parseRideId(rawRideId);

        LastFeedbackRepository lastFeedbackRepository = new LastFeedbackRepository(this);

        // A ride id of 0 counts as missing, so "0.4" (parsed to 0) clears any pending feedback and
        // just launches the app's package.
        if (!credentialsRepository.getCredentials().isPresent() || rideId == null || rideId == 0) {
            lastFeedbackRepository.clearPendingFeedbackRideId();
            ActivityUtils.launchApp(this, getPackageName(), null);
        } else {
            // Keep the ride id as pending feedback and open the app via the fallback.
            lastFeedbackRepository.setPendingFeedbackRideId(rideId);
            scheduleFallbackOpen();
        }
    }

    private void openPage(@NonNull final String page, @Nullable String promoCode,
                          @Nullable String purchaseSubscriptionId, @Nullable String campaign) {
        log.info2("Deeplink: page = " + page);
        // Signed in, DeepLinkRouter builds the target from the page, its parameters and the
        // billing, notifications-center and prescheduling flags. Signed out, startTargetActivity
        // gets no target.
        if (credentialsRepository.getCredentials().isPresent()) {
            final Intent targetIntent = new DeepLinkRouter().createIntent(this, page, promoCode,
                    purchaseSubscriptionId, campaign,
                    AppConfig.BillingConfig.isBillingEnabled(),
                    featureToggleRepository.showNotificationsCenter(),
                    featureToggleRepository.allowPreschedulingRides());
            startTargetActivity(targetIntent);
        } else {
            new Intent().putExtra("via.rider.activities.AbstractHomeActivity.DEEPLINK_MESSAGE_EXTRA",
                    getResources().getString(R.string.deeplinking_login_msg));
            startTargetActivity((Intent) null);
        }
    }

    @Override
    public void startActivityWithSlide(Intent intent) {
        // Sets the inherited started flag on every launch from this activity, including those made
        // by the fallback thread.
        started = true;
        super.startActivityWithSlide(intent);
    }

    /**
     * Handles a deeplink result with service id 80: opens the profile deeplink if the
     * referring link points to the rider sign up details, otherwise opens the page from
     * the result body. Any other result opens the app via the fallback.
     *
     * @param result result containing the deeplink information in JSONObject
     */
    protected void handleBranchResult(@NonNull MParticleDeeplink result) {

        if (result.getBody() != null && result.getServiceId() == 80) {
            log.info2("Deeplink: result = " + result.toString());
            final JSONObject body = result.getBody();
            // The referring link is read from the result body; only a link matching
            // "rider_signup_details" opens the profile.
            final String refferingLink = DeepLinkRouter.getReferringLink(body);

            if (!TextUtils.isEmpty(refferingLink) && DeepLinkRouter.matchesUri(Uri.parse(refferingLink),
                    "rider_signup_details")) {
                openProfileDeeplink(new ProfileDeeplink(Uri.parse(refferingLink)));
            } else {
                // optString turns missing keys into empty strings, so openPage always gets
                // non-null values here, and an empty page is passed to DeepLinkRouter.
                openPage(body.optString("page", ""),
                        body.optString("promo_code", ""),
                        body.optString("purchase_subscription_id", ""),
                        body.optString("~campaign", ""));
            }
        } else {
            // Not handled here: open the app via the fallback.
            scheduleFallbackOpen();
        }
    }
}
