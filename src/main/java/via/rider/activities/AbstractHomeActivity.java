/*
 * Decides where a launch goes. onCreate commits the city splash, starts its pulse and checks the
 * stored credentials. With credentials, runStartupActions walks an ActionNamesList one step at a
 * time, each step posting the next to the UI thread, and the map opens once the pulse stops after
 * the last step. Without credentials, or after an AuthError whose alert the rider confirms, the
 * onboarding fragment replaces the splash. Every step shares splashFragment, which onCreate sets
 * before any of them runs.
 */
package via.rider.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.mparticle.MParticle;

import java.util.List;

import tours.tpmr.R;

import via.rider.ViaRiderApplication;
import via.rider.config2.HeartBeatManager;
import via.rider.frontend.account.AccountSession;
import via.rider.frontend.error.AuthError;
import via.rider.frontend.requests.RiderConfigurations;
import via.rider.fragments.CitySplashFragment;
import via.rider.fragments.OnboardingFragment;
import via.rider.util.AnalyticsLogger;
import via.rider.util.DialogUtils;
import via.rider.util.Optional;
import via.rider.util.ViaLogger;

/**
 * The launcher: shows the city splash, then the onboarding (log in / sign up) for a rider without
 * stored credentials, or runs the startup actions for a logged-in rider and opens the map.
 */
public abstract class AbstractHomeActivity extends BaseRiderActivity {

    private static final ViaLogger LOG = ViaLogger.create(AbstractHomeActivity.class);
    /**
     * Prefix of this screen's intent extra keys; for example, EXTRA + "IS_AFTER_LOGIN_EXTRA" reads
     * via.rider.activities.AbstractHomeActivity.IS_AFTER_LOGIN_EXTRA.
     */
    private static final String EXTRA = "via.rider.activities.AbstractHomeActivity.";

    /**
     * Created in onCreate and used by every later step, either to stop the pulse or to add shared
     * elements to the onboarding transaction.
     */
    private CitySplashFragment splashFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        splashFragment = new CitySplashFragment();
        // commitNow runs the transaction synchronously, so the fragment is already added when
        // startPulse is called.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.home_fragment_container, splashFragment).commitNow();
        splashFragment.startPulse();

        Optional<AccountSession> credentials = credentialsRepository.getCredentials();
        if (credentials.isPresent()) {
            // A missing extra reads as false, so a plain launch with stored credentials logs the
            // login event; only a start marked as after-login skips it.
            if (!getIntent().getBooleanExtra(EXTRA + "IS_AFTER_LOGIN_EXTRA", false)) {
                AnalyticsLogger.logEvent("login", MParticle.EventType.Other, new LoginEventParams(this));
            }
            // The walk starts at index 0; the current ride id is handed to ActionNamesList when
            // the list is built.
            runStartupActions(new ActionNamesList(this, rideRepository.getRideId()), 0, credentials.get());
        } else {
            // Without credentials, the onboarding appears only once the pulse animation has ended.
            splashFragment.stopPulse(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    showOnboarding();
                }
            });
        }
    }

    /**
     * Runs the named actions one after the other; each goes on to the next whether it succeeds or
     * fails, and the map opens after the last.
     */
    private void runStartupActions(List<String> actions, int index, AccountSession session) {
        // Steps arrive from callbacks, so a screen that is finishing ends the chain here; no later
        // step or map launch happens.
        if (isFinishing()) {
            return;
        }
        // Past the last action: with three actions, the call with index 3 stops the pulse and
        // opens the map at the animation's end. An empty list comes straight here.
        if (index == actions.size()) {
            splashFragment.stopPulse(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    openMap();
                }
            });
            return;
        }
        String action = actions.get(index);
        LOG.debug2("startup action: " + action);
        // Wrapping in runOnUiThread makes the next step run on the UI thread whichever thread
        // calls next. index + 1 advances the walk.
        Runnable next = () -> runOnUiThread(() -> runStartupActions(actions, index + 1, session));
        switch (action) {
            case "actionHeartbeat":
                // The chain goes on only from the heartbeat's response or error callback, so it
                // waits for the heartbeat to finish.
                HeartBeatManager.getInstance().sendHeartBeat(this, session, true, null, null, null,
                        false, null, response -> next.run(), error -> onStartupError(error, next));
                break;
            case "actionFetchFeatureToggles":
                // Feature toggles are fetched without a callback, and the chain moves on at once
                // without waiting for them.
                ViaRiderApplication.getInstance().fetchFeatureToggles(session, null);
                next.run();
                break;
            case "actionRiderConfig":
                // The response is saved to the configuration repository and to the cache's trip
                // info before the next step starts.
                new RiderConfigurations(session, getCityId2(), getSettingsProvider(), response -> {
                    riderConfigurationRepository.save(response);
                    ViaRiderApplication.getInstance().getCacheStore().setTripInfo(response);
                    next.run();
                }, error -> onStartupError(error, next)).send();
                break;
            // An action name not listed above is skipped.
            default:
                next.run();
        }
    }

    /**
     * A session the server no longer accepts ends in a message whose button clears the stored
     * rider data and leads to the onboarding; any other failure lets the startup go on.
     */
    private void onStartupError(Throwable error, Runnable next) {
        LOG.error2("startup action failed", error);
        // The alert is shown on the UI thread and next is not called, so on this path the map
        // never opens.
        if (error instanceof AuthError) {
            runOnUiThread(() -> DialogUtils.showMessageAlert(this, error.getMessage(), (dialog, which) -> {
                new ClearDataClickListener(this).onClick(dialog, which);
                showOnboarding();
            }));
        } else {
            // Other errors are only logged, and the chain continues as it would after a success.
            next.run();
        }
    }

    private void showOnboarding() {
        // This also covers the pulse callback or alert button arriving after the screen has
        // started finishing.
        if (isFinishing()) {
            return;
        }
        // commitAllowingStateLoss lets the replacement run even after the state was saved, since
        // this is reached from animation and dialog callbacks.
        splashFragment.addSharedElements(getSupportFragmentManager().beginTransaction())
                .replace(R.id.home_fragment_container, new OnboardingFragment())
                .commitAllowingStateLoss();
        // A message passed in the intent is shown as a long toast over the onboarding; a null or
        // empty message shows nothing.
        String message = getIntent().getStringExtra(EXTRA + "DEEPLINK_MESSAGE_EXTRA");
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        }
    }

    private void openMap() {
        Intent intent = new Intent(this, MapActivity.class);
        // All extras of the intent that started this screen are passed on to the map.
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        startActivityWithSlide(intent);
        // finish removes the home screen, so Back from the map does not return to the splash.
        finish();
    }

    /**
     * Starts a screen from the onboarding (log in, sign up) on top of this one.
     */
    public void launchActivity(Intent intent) {
        startActivityWithSlide(intent);
    }
}
