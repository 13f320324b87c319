/*
 * Runs the kiosk timers with RxJava. Each pingIdle pushes into a PublishSubject whose debounce
 * emits only after the inactivity timeout passes without a ping. That emission starts a countdown
 * timer and shows the inactivity dialog. startWaitAfterBooking replaces idle monitoring with a
 * wait timer that then starts the after-booking countdown. The Activity lifecycle callbacks record
 * the current activity and paused state, and each does nothing unless kiosk mode is enabled. The
 * dialog listeners call back into the package-visible stop and logout methods.
 */
package via.rider.util;

import android.app.Activity;

import com.mparticle.MParticle;

import io.reactivex.disposables.Disposable;
import io.reactivex.Completable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

import via.rider.AppDefaults;
import via.rider.ViaRiderApplication;
import via.rider.config2.AppConfig;
import via.rider.dialogs.KioskInactivityDialog;
import via.rider.repository.ABTestingRepository;
import via.rider.repository.CredentialsRepository;
import via.rider.repository.RideRepository;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Manages the user session on the kiosk.
 * The user is logged out after a period of inactivity, and after a completed booking.
 * When the inactivity timeout passes, a countdown dialog is shown; if the countdown ends,
 * the user is logged out.
 * The durations are read from A/B testing variables, with defaults from the app config.
 * A logout requested while the current activity is paused is performed when it resumes.
 */
public class KioskSessionManager {
    /**
     * Package-visible so the dialog listeners in this package can log through it.
     */
    final static ViaLogger log = ViaLogger.create(KioskSessionManager.class);

    private CredentialsRepository credentialsRepository;

    private ABTestingRepository abTestingRepository;

    /**
     * Package-visible so RideIdParams can read the current ride id for analytics.
     */
    RideRepository rideRepository;

    /**
     * The current kiosk activity. It is set on resume and cleared on destroy or logout, and when
     * it is null isLoggedIn is false, so pings are ignored.
     */
    private Activity activity;

    /**
     * When logout is called while paused, logoutPending is set and onActivityResume carries out
     * the logout.
     */
    private boolean paused;
    private boolean logoutPending;

    private static KioskSessionManager instance;

    /**
     * Each ping restarts the debounce window. Only a full timeout without pings lets a value
     * through.
     */
    private final PublishSubject<Long> idleSubject = PublishSubject.create();
    /**
     * Each Disposable is nulled once it has been disposed by its stop method. These checks make
     * the stop methods safe to call repeatedly.
     */
    private Disposable userInactivitySub;
    private Disposable inactivitySub;
    private Disposable waitAfterBookingSub;
    private Disposable afterBookingSub;
    /**
     * These hold the last dialog of each kind so that logout can dismiss it.
     */
    private KioskInactivityDialog inactivityDialog;
    private KioskInactivityDialog afterBookingDialog;

    private int getAfterBookingTimeoutSeconds() {
        return abTestingRepository.getABIntegerVariable("KioskAfterBookingTimeoutDuration", AppDefaults.KIOSK_AFTER_BOOKING_TIMEOUT_DURATION);
    }

    private int getAfterBookingCountdownSeconds() {
        return abTestingRepository.getABIntegerVariable("KioskCountdownDurationAfterBooking", AppDefaults.KIOSK_COUNTDOWN_DURATION_AFTER_BOOKING);
    }

    private int getInactivityCountdownSeconds() {
        return abTestingRepository.getABIntegerVariable("KioskCountdownDurationAfterInactivity", AppDefaults.KIOSK_COUNTDOWN_DURATION_AFTER_INACTIVITY);
    }

    private int getInactivityTimeoutSeconds() {
        return abTestingRepository.getABIntegerVariable("KioskInactivityTimeoutDuration", AppDefaults.KIOSK_INACTIVITY_TIMEOUT_DURATION);
    }

    private Observable<Long> idleTimeoutObservable() {
        // The timeout is read once, when monitoring starts. With a 60 s timeout and pings at 0 s
        // and 30 s, the idle value comes out at 90 s.
        return idleSubject
                .debounce(getInactivityTimeoutSeconds(), TimeUnit.SECONDS)
                .doOnNext(tick -> log.debug2("idle"));
    }

    private void dismissAfterBookingDialog() {
        if (afterBookingDialog != null) {
            afterBookingDialog.dismiss();
        }
    }

    // Hides an open keyboard first and delays the dialog briefly so it shows after the keyboard is gone.
    private Completable prepareDialog() {
        if (activity != null && !activity.isFinishing() && KeyboardUtil.isKeyboardOpen(activity)) {
            KeyboardUtils.hideKeyboard(activity);
            return Completable.timer(120, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread());
        }

        // Even with no keyboard, completion is delivered on the main thread, so showing the dialog
        // always runs there.
        return Completable.complete().observeOn(AndroidSchedulers.mainThread());
    }

    private void dismissInactivityDialog() {
        if (inactivityDialog != null) {
            inactivityDialog.dismiss();
        }
    }

    private boolean isLoggedIn() {
        return activity != null && credentialsRepository.getCredentials().isPresent();
    }

    private KioskSessionManager() {
        credentialsRepository = new CredentialsRepository(ViaRiderApplication.getInstance());
        abTestingRepository = new ABTestingRepository(ViaRiderApplication.getInstance());
        rideRepository = new RideRepository(ViaRiderApplication.getInstance());
    }

    private void startAfterBookingCountdown() {
        log.debug2("startAfterBookingCountdownTimer");
        // Any earlier countdown is cancelled first so that only one timer can log out.
        stopAfterBookingCountdown();

        final int seconds = getAfterBookingCountdownSeconds();

        // The dialog is shown when the timer is subscribed and is given the same number of
        // seconds. If the timer runs out or fails, logout(true) is called.
        afterBookingSub = Completable
                .timer(seconds, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .doOnComplete(() -> {
                    logout(true);

                    log.debug2("startAfterBookingCountdownTimer, LOGOUT, out of time");
                })
                .doOnSubscribe(ignored -> showAfterBookingDialog(seconds))
                .doOnError((Consumer<Throwable>) error -> {
                    logout(true);

                    log.debug2("startAfterBookingCountdownTimer, Error");
                })
                .subscribe();
    }

    private void startInactivityCountdown() {
        log.debug2("startInactivityCountdownTimer");
        stopInactivityCountdown();

        final int seconds = getInactivityCountdownSeconds();

        // This has the same shape as the after-booking countdown. The inactivity dialog is shown
        // only when an activity is present and not finishing, but the timer runs either way.
        inactivitySub = Completable
                .timer(seconds, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .doOnComplete(() -> {
                    logout(true);

                    log.debug2("startInactivityCountdownTimer, LOGOUT, out of time");
                })
                .doOnSubscribe(ignored -> {
                    if (activity != null && !activity.isFinishing()) {
                        showInactivityDialog(seconds);
                    }
                })
                .doOnError((Consumer<Throwable>) error -> {
                    logout(true);

                    log.debug2("startInactivityCountdownTimer, Error");
                })
                .subscribe();
    }

    final void stopAfterBookingCountdown() {
        log.debug2("stopAfterBookingCountdownTimer");

        if (afterBookingSub != null && !afterBookingSub.isDisposed()) {
            afterBookingSub.dispose();
            afterBookingSub = null;
        }
    }

    final void stopInactivityCountdown() {
        log.debug2("stopInactivityCountdownTimer");

        if (inactivitySub != null && !inactivitySub.isDisposed()) {
            inactivitySub.dispose();
            inactivitySub = null;
        }
    }

    private void stopUserInactivityTimer() {
        log.debug2("stopUserInactivityTimer");
        if (userInactivitySub != null && !userInactivitySub.isDisposed()) {
            userInactivitySub.dispose();
            userInactivitySub = null;
        }
    }

    /**
     * Ignored unless an activity is set and credentials are present, so a logged-out kiosk never
     * starts the countdown.
     */
    public void pingIdle() {
        if (isLoggedIn()) {
            idleSubject.onNext(1L);
        }
    }

    public void startUserInactivityMonitoring() {

        log.debug2("startUserInactivityMonitoring");

        // If monitoring is already active, it returns early so that repeated resumes do not stack
        // subscriptions.
        if (userInactivitySub != null && !userInactivitySub.isDisposed()) {
            return;
        }

        userInactivitySub = idleTimeoutObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(tick ->  startInactivityCountdown())
                .doOnError(error -> log.debug2("error: " + error))
                .doOnSubscribe(ignored ->  Completable.timer(100, TimeUnit.MILLISECONDS).doOnComplete(this::pingIdle).subscribe())
                .subscribe();
    }

    public void startWaitAfterBooking() {
        log.debug2("startWaitAfterBookingTimer");

        // Idle monitoring is stopped so that the inactivity countdown cannot fire during the
        // post-booking wait. Any earlier wait timer is also replaced.
        stopUserInactivityTimer();
        stopWaitAfterBooking();

        // After the after-booking timeout, the after-booking countdown and its dialog begin.
        waitAfterBookingSub = Completable.timer(getAfterBookingTimeoutSeconds(), TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .doOnComplete(this::startAfterBookingCountdown)
                .doOnError((Consumer<Throwable>) error -> log.debug2("error: " + error))
                .subscribe();
    }

    public void stopUserInactivityMonitoring() {
        log.debug2("stopUserInactivityMonitoring");

        // Cancels all four timers. Dialogs are left open; logout dismisses them.
        stopUserInactivityTimer();
        stopInactivityCountdown();
        stopWaitAfterBooking();
        stopAfterBookingCountdown();
    }

    public void stopWaitAfterBooking() {
        log.debug2("stopWaitAfterBooking");

        if (waitAfterBookingSub != null && !waitAfterBookingSub.isDisposed()) {
            waitAfterBookingSub.dispose();
            waitAfterBookingSub = null;
        }
    }

    public static KioskSessionManager getInstance() {
        if (instance == null) {
            // Lazily created on the first call.
            instance = new KioskSessionManager();
        }

        return instance;
    }

    public void onActivityResume(Activity activity) {

        if (!AppConfig.KioskConfig.isKioskModeEnabled()) {
            return;
        }

        log.debug2("onActivityResume " + activity.getClass().getName());

        paused = false;

        this.activity = activity;

        // A logout deferred while paused is carried out now. Otherwise, a logged-in user gets
        // monitoring, and a logged-out one has every timer stopped.
        if (logoutPending) {
            logout(true);
        } else {
            if (isLoggedIn()) {
                startUserInactivityMonitoring();
            } else {
                this.activity = null;

                stopUserInactivityMonitoring();
            }
        }
    }

    public void onActivityDestroy(Activity activity) {

        if (!AppConfig.KioskConfig.isKioskModeEnabled()) {
            return;
        }

        log.debug2("onActivityDestroy " + activity.getClass().getName());

        // Activities are matched by class name, not by identity. A different instance of the same
        // class therefore also clears the state.
        if (this.activity != null && this.activity.getClass().getName().equals(activity.getClass().getName())) {
            paused = false;

            if (isLoggedIn()) {
                stopUserInactivityMonitoring();
            }

            this.activity = null;
        }
    }

    public void onActivityPause(Activity activity) {

        if (!AppConfig.KioskConfig.isKioskModeEnabled()) {
            return;
        }

        log.debug2("onActivityPause " + activity.getClass().getName());

        // Only the tracked activity's class marks the manager as paused.
        if (this.activity != null && this.activity.getClass().getName().equals(activity.getClass().getName())) {
            paused = true;
        }
    }

    public boolean isDialogShowing() {
        // Only the inactivity dialog is checked; the after-booking dialog is not.
        return inactivityDialog != null && inactivityDialog.isShowing();
    }

    private void showInactivityDialog(final int duration) {
        if (activity != null && !activity.isFinishing()) {
            // The dialog gets the countdown length and an InactivityDialogListener bound to this
            // manager.
            inactivityDialog = new KioskInactivityDialog(activity, KioskInactivityDialog.InactivityType.INACTIVITY, duration, new InactivityDialogListener(this));

            log.debug2("showUserInactivityCountdownDialog");

            AnalyticsLogger.logEventName("kiosk_inactivity_logout_impression");

            showDialog(inactivityDialog);
        }
    }

    public void logout(boolean inactive) {

        // The analytics event is sent before the paused check. A deferred logout is therefore
        // logged now, and again as "auto_logout" when onActivityResume calls logout(true).
        AnalyticsLogger.logLogout(inactive ? "auto_logout" : "manual_logout", null);

        if (paused) {
            log.debug2("logout, wait");

            logoutPending = true;
        } else {
            log.debug2("logout");

            logoutPending = false;

            stopUserInactivityMonitoring();

            dismissInactivityDialog();

            dismissAfterBookingDialog();

            // Data is cleared and the app goes home only when the activity is still alive. The
            // activity is then cleared so isLoggedIn is false until the next resume.
            if (activity != null && !activity.isFinishing()) {
                UiUtils.clearDataAndGoHome(activity, false);
            }

            this.activity = null;
        }
    }

    private void showDialog(final KioskInactivityDialog dialog) {

        // The dialog is shown whether preparation completes or fails. The activity is checked
        // again because it may have finished during the 120 ms keyboard delay.
        prepareDialog()
                .doOnComplete(() -> {

                    if (activity != null && !activity.isFinishing() && dialog != null) {
                        log.debug2("showDialog success");
                        dialog.show();
                    }
                })
                .doOnError((Consumer<Throwable>) error -> {
                    log.debug2("showDialog error: " + error);

                    if (activity != null && !activity.isFinishing() && dialog != null) {
                        dialog.show();
                    }
                })
                .subscribe();
    }

    private void showAfterBookingDialog(int duration) {
        if (activity != null && !activity.isFinishing()) {
            afterBookingDialog = new KioskInactivityDialog(activity, KioskInactivityDialog.InactivityType.AFTER_BOOKING, duration, new AfterBookingDialogListener(this));

            log.debug2("showAfterBookingCountdownDialog");

            // The impression event carries the ride id, or "NULL" when there is none, through
            // RideIdParams.
            AnalyticsLogger.logEvent("kiosk_completed_booking_logout_impression", MParticle.EventType.Other, new RideIdParams(this));

            showDialog(afterBookingDialog);
        }
    }
}
