/*
 * Shows a waiting screen while a ride proposal looks for a driver, and reports the outcome to the
 * caller through the activity result. While the screen is started it sends heartbeats carrying the
 * proposal id. Each response's ride status decides whether the screen closes as accepted,
 * cancelled, no driver or unexpected. Event-bus events can also close the screen, enable
 * cancelling and start heartbeats once the proposal is accepted. An intent flag picks one of two
 * layouts, and the van layout can add an artificial wait that holds back a driver-found result
 * until a five-second timer has run. Cancelling goes through a confirmation dialog and cancels
 * either the proposal or the saved ride.
 */
package via.rider.activities;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tours.tpmr.R;

import via.rider.ViaRiderApplication;
import via.rider.AppDefaults;
import via.rider.address.view.NullableCallback;
import via.rider.components.CustomTextView;
import via.rider.eventbus.event.CloseSearchingForDriverEvent;
import via.rider.eventbus.event.TextEvent;
import via.rider.eventbus.event.AcceptedProposalErrorEvent;
import via.rider.eventbus.event.AcceptedProposalResponseEvent;
import via.rider.frontend.account.AccountSession;
import via.rider.frontend.entity.ride.RideDetails;
import via.rider.frontend.entity.ride.RideStatus;
import via.rider.frontend.entity.ride.RideSupplier;
import via.rider.frontend.listener.ErrorListener;
import via.rider.frontend.listener.ResponseListener;
import via.rider.frontend.error.APIError;
import via.rider.frontend.error.AuthError;
import via.rider.frontend.error.TException;
import via.rider.frontend.error.UnsupportedAppVersion;
import via.rider.frontend.requests.RideProposalCancelRequest;
import via.rider.frontend.requests.CancelRideRequest;
import via.rider.frontend.responses.RideStateResponse;
import via.rider.frontend.responses.CancellationFeedbackResponse;
import via.rider.config2.HeartBeatManager;
import via.rider.model.CallerInfo;
import via.rider.repository.RideProposalRepository;
import via.rider.util.AnalyticsLogger;
import via.rider.util.AnimationHelper;
import via.rider.util.DialogUtils;
import via.rider.util.Optional;
import via.rider.util.UiUtils;
import via.rider.util.ViaLogger;

public class SearchingForDriverActivity extends BaseRiderActivity implements View.OnClickListener {

    static final ViaLogger LOG = ViaLogger.create(SearchingForDriverActivity.class);

    private static final long TWENTY_SECONDS_IN_MILLIS = 1000 * 20;
    /**
     * Timeout of 30 × 20 000 ms = 600 000 ms (ten minutes), handed to the loading-dots timer
     * together with a 700 ms tick.
     */
    private static final long TIMEOUT_TIMER_DURATION_IN_MILLIS = 30 * TWENTY_SECONDS_IN_MILLIS;
    protected RideSupplier rideSupplier;

    private ImageView closeButton;
    private ImageView searchingAnimationView;
    private LinearLayout contactingDriversLayout;

    /**
     * Proposal being searched for. It is read from the intent, defaulting to -1 when absent, and
     * sent with every heartbeat and proposal cancel.
     */
    private Long proposalId;

    ObjectAnimator slideAnimator;
    /**
     * Display width in pixels, measured in onCreate and used as the slide distance by
     * slideContent.
     */
    private int screenWidth;
    View progressView;
    Handler handler;
    /**
     * Starts true, so the first onCreate slides the van progress view in; onStop clears it.
     */
    boolean isVisible = true;
    /**
     * Gates the cancel dialog. It starts from the intent and becomes true on an accepted-proposal
     * event, when the cancel views fade to full opacity to match.
     */
    private boolean canCancelRide;
    /**
     * When false, onStart skips heartbeats until an accepted-proposal event sets it.
     */
    private boolean canStartSendingHeartbeat;
    private CountDownTimer timeoutTimer;

    /**
     * Guards startHeartBeat2 so a second start, such as onStart followed by the accepted-proposal
     * event, does not run another heartbeat; stopHeartBeat clears it.
     */
    private boolean heartbeatsRunning = false;

    private TextView cancelRideView;

    private final long waitDuration = 5000;
    /**
     * When set, a no-driver outcome closes the screen 5000 ms later instead of at once. In the van
     * layout it equals artificialWait; otherwise it is false.
     */
    private boolean shouldWaitForTimerToCloseScreen = false;
    /**
     * When set, a found driver is held back until the wait timer ends, and the cancel dialog
     * cancels the saved ride instead of the proposal.
     */
    private boolean artificialWait = false;
    private boolean isTimerFinished = false;
    /**
     * Marks an ACCEPTED status that arrived during the artificial wait, to be replayed when the
     * wait ends.
     */
    private boolean driverFoundPending = false;
    /**
     * Kept so the deferred driver-found path can hand the accepted heartbeat back to the caller.
     */
    private RideStateResponse lastHeartBeatResponse;

    private Runnable heartbeatRunnable = new SearchingHeartbeatRunnable(this);

    CustomTextView contactingDriversText;

    /**
     * Closes with result code 3, used when the heartbeat switch meets a ride status it does not
     * handle.
     */
    private void finishWithResultCode() {
        setResult(3);
        closeScreen();
    }

    /**
     * Exit paths set their result first and then end here, finishing with the alpha fade
     * transition.
     */
    private void closeScreen() {
        finish();
        overridePendingTransition(R.anim.start_activity_alpha_enter, R.anim.start_activity_alpha_exit);
    }

    /**
     * Used for CANCELLED, NO_SHOW, a null status and a successful proposal cancel; the stored
     * proposal is cleared before closing as cancelled.
     */
    private void onRideCanceled() {
        new RideProposalRepository(this).drop();
        LOG.debug2("onRideCanceled RESULT_CANCELED");
        setResult(RESULT_CANCELED);
        closeScreen();
    }

    /**
     * Maps each heartbeat response's ride status to an exit path. SEARCHING_FOR_DRIVER leaves the
     * screen open for the next heartbeat.
     */
    private class HeartBeatResponseListener implements ResponseListener<RideStateResponse> {
        @Override
        public void onResponse(RideStateResponse heartBeatResponse) {

            RideDetails currentRideDetails = heartBeatResponse.getCurrentRideDetails();

            RideStatus rideStatus = null;

            // The pending ride status takes precedence over the current ride's status; with
            // neither present, rideStatus stays null.
            if (heartBeatResponse.getPendingRideStatus() != null) {
                rideStatus = heartBeatResponse.getPendingRideStatus();
            } else if (currentRideDetails != null) {
                rideStatus = currentRideDetails.getRideStatus();
            }

            if (rideStatus != null) {
                LOG.debug2("OnHeartBeatResponse rideStatus="+rideStatus.toString());

                switch (rideStatus) {
                    case ACCEPTED:
                        // Stored before onDriverFound so a deferred result can be replayed after
                        // the artificial wait. The boarding-pass flag is true only when the
                        // response carries one.
                        lastHeartBeatResponse = heartBeatResponse;
                        onDriverFound(heartBeatResponse, heartBeatResponse.getBoardingPass() != null);
                        if (currentRideDetails != null) {
                            // Saving the ride id lets a cancel during the artificial wait target
                            // this ride.
                            rideRepository.save(currentRideDetails.getRideId());
                        }
                        break;
                    case CANCELLED:
                    case NO_SHOW:
                        onRideCanceled();
                        break;
                    case SEARCHING_FOR_DRIVER:
                        break;
                    case NO_AVAILABLE_DRIVER:
                        onNoAvailableDriver(heartBeatResponse.getNoAvailableDriverMessage());
                        break;
                    default:
                        finishWithResultCode();
                        LOG.warn2("OnHeartBeatResponse unexpected rideStatus: " + rideStatus);
                        break;
                }

            } else {
                // A null status is handled like a cancellation.
                LOG.debug2("OnHeartBeatResponse rideStatus is null. probably a heartbeat that was sent before the proposal was accepted");
                onRideCanceled();
            }

        }
    }

    private class HeartBeatErrorListener implements ErrorListener {

        @Override
        public void onErrorResponse(APIError error) {
            try {
                // Rethrowing lets the catch clauses branch on the error's runtime type. The
                // general APIError clause stays last so the specific ones are reached.
                throw error;
            } catch (AuthError e) {
                AnalyticsLogger.logLogout("auth_error", "/ops/rider/heartbeat");
                // On an auth error the stored proposal is dropped and heartbeats are stopped
                // before logging out.
                new RideProposalRepository(SearchingForDriverActivity.this).drop();
                stopHeartBeat();

                UiUtils.logout(SearchingForDriverActivity.this);
            }
            catch (UnsupportedAppVersion e){
                // Version and TException errors are only logged, and the screen stays open.
                LOG.errorMessage("SearchingForDriverActivity.OnHeartBeatError UnsupportedAppVersion: " + e.getMessage());
            }
            catch (TException e) {
                LOG.errorMessage("SearchingForDriverActivity.OnHeartBeatError TException: " + e.getMessage());
            }
            catch (APIError e2){
                // Any other API error shows a short server-error toast and leaves the screen open.
                Toast.makeText(getBaseContext(), getString(R.string.error_server_short), Toast.LENGTH_LONG).show();
                LOG.errorMessage("SearchingForDriverActivity.OnHeartBeatError APIError: " + e2.getClass().toString() + ": " + e2.getMessage());
            }
        }
    }

    protected class CancelRideResponseListener implements ResponseListener<CancellationFeedbackResponse>
    {
        @Override
        public void onResponse(CancellationFeedbackResponse cancellationFeedbackResponse) {
            LOG.debug2("OnCancelRideResponse RESULT_CANCELED");
            setResult(RESULT_CANCELED);
            closeScreen();
        }
    }

    protected class CancelRideErrorListener implements ErrorListener{

        @Override
        public void onErrorResponse(APIError error) {
            try {
                // Auth errors log out. Other API errors show an error dialog whose button closes
                // the screen with RESULT_CANCELED.
                throw error;
            } catch (AuthError e) {
                AnalyticsLogger.logLogout("auth_error", "/ops/rider/ride/cancel");
                startLoginSignUpActivity();
            } catch (APIError e) {
                showErrorDialog(e, (dialogInterface,i)-> {
                    LOG.debug2("OnCancelRideError onClick() RESULT_CANCELED");
                    setResult(RESULT_CANCELED);
                    closeScreen();
                });
            }
        }
    }

    /**
     * Sends the proposal cancel through runWithCredentials. The result is set and the screen
     * closed right after the request is sent, without waiting for its response.
     */
    private void sendCancelRideProposalRequest(){
        runWithCredentials(accountSession -> {
            if (proposalId == null) {
                // With no proposal id held, the id stored in the repository is used.
                proposalId = new RideProposalRepository(this).getRideProposalId();
            }
            new RideProposalCancelRequest(accountSession, getCityId2(), proposalId, getSettingsProvider(), response -> {
                // On success the stored proposal is dropped and the screen closes as cancelled.
                onRideCanceled();
            }, error-> {
                try {
                    throw error;
                } catch (AuthError e) {
                    AnalyticsLogger.logLogout("auth_error", "/ops/rider/proposal/cancel");
                    startLoginSignUpActivity();
                } catch (APIError e) {
                    showErrorDialog(e, (dialogInterface, i) -> {
                        LOG.debug2("sendCancelRideProposalRequest APIError RESULT_CANCELED");
                        setResult(RESULT_CANCELED);
                        closeScreen();
                    });
                }
            }).send();
        });

        LOG.debug2("sendCancelRideProposalRequest RESULT_CANCELED");
        setResult(RESULT_CANCELED, getIntent());
        closeScreen();
    }

    /**
     * Fetches a location first, then credentials, then sends one heartbeat for proposalId with
     * this screen's response and error listeners. Without credentials, runWithCredentials logs out
     * instead.
     */
    final void sendHeartBeat2() {
        LOG.debug2("sendHeartBeat()");

        via.rider.util.AppConfig.getInstance().requestLocation((via.rider.util.AppConfig.LocationConsumer) location -> {
            runWithCredentials(accountSession -> {
                HeartBeatManager.getInstance().sendHeartBeat(SearchingForDriverActivity.this,
                        accountSession, true, getCityId2(), location, proposalId, false, new CallerInfo(SearchingForDriverActivity.class, "sendHeartBeat"),
                        new HeartBeatResponseListener(), new HeartBeatErrorListener());
            });
        });
    }


    private void startHeartBeat2() {
        LOG.debug2("startHeartBeat() mHeartbeatsRunning=" + heartbeatsRunning);

        if (!heartbeatsRunning) {
            // Execute heart beat immediately once
            heartbeatRunnable.run();

            heartbeatsRunning = true;
        }
    }

    private void startLoginSignUpActivity() {
        LOG.debug2("startLoginSignUpActivity");
        UiUtils.logout(this);
    }

    private void startTimeoutTimer() {
        // Created fresh in onCreate and cancelled in onDestroy.
        timeoutTimer = new LoadingDotsTimer(this,TIMEOUT_TIMER_DURATION_IN_MILLIS,700);
        timeoutTimer.start();
    }

    private void stopHeartBeat() {
        LOG.debug2("stopHeartBeat");
        heartbeatsRunning = false;
        if (handler != null) {
            // Passing null removes every pending callback and message on the handler, not only
            // heartbeat posts.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Below Android O (API 26) the screen is locked to portrait.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        boolean isViaVanWaitingForDriver = getIntent().getBooleanExtra("isViaVanWaitingForDriver", false);
        isTimerFinished = false;
        driverFoundPending = false;
        lastHeartBeatResponse = null;
        if (isViaVanWaitingForDriver) {
            setContentView(R.layout.searching_for_driver_viavan);
        } else {
            setContentView(R.layout.searching_for_driver);
        }

        // Register for event bus events
        ViaRiderApplication.getInstance().getEventBus().register(this);

        // Missing extras default to a proposal id of -1, cancelling allowed, and heartbeats
        // starting in onStart.
        proposalId = getIntent().getLongExtra("proposalId", -1);
        rideSupplier = (RideSupplier) getIntent().getSerializableExtra("rideSupplier");
        canCancelRide = getIntent().getBooleanExtra("canCancelRide", true);
        canStartSendingHeartbeat = getIntent().getBooleanExtra("start_sending_heartbeat", true);
        LOG.debug2("HB_ISSUE, onCreate, canStartSendingHeartbeat = " + canStartSendingHeartbeat);

        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;

        contactingDriversText = (CustomTextView) findViewById(R.id.txtContactingDrivers);
        contactingDriversText.setText(getString(R.string.contacting_nearby_drivers) + "...");

        startTimeoutTimer();

        // both layouts show the booked ride and its Cancel ride
        Bundle extras = getIntent().getExtras();

        cancelRideView = (TextView) findViewById(R.id.tvCancelRide);
        // The cancel view is drawn dimmed (MIN_FRACTION) while cancelling is not allowed; the
        // dialog also checks canCancelRide.
        cancelRideView.setAlpha(canCancelRide ? AppDefaults.MAX_FRACTION : AppDefaults.MIN_FRACTION);
        cancelRideView.setOnClickListener((e) -> showCancelRequestDialog());

        TextView pickupLocation = (TextView) findViewById(R.id.tvPickupLocation);
        // The booking summary texts come straight from intent extras, and getExtras is
        // dereferenced directly, so the intent must carry extras.
        pickupLocation.setText(extras.getString("pickupLocation"));

        TextView etaDescription = (TextView) findViewById(R.id.tvEtaDescription);
        etaDescription.setText(extras.getString("etaDescription"));

        TextView rideCost = (TextView) findViewById(R.id.tvRideCost);
        rideCost.setText(extras.getString("rideCost"));

        TextView pickupHeader = (TextView) findViewById(R.id.tvBookingPickupHeader);
        pickupHeader.setText(extras.getString("bookingPickupHeader"));

        TextView etaHeader = (TextView) findViewById(R.id.tvBookingEtaHeader);
        etaHeader.setText(extras.getString("bookingEtaHeader"));

        TextView costHeader = (TextView) findViewById(R.id.tvBookingCostHeader);
        costHeader.setText(extras.getString("bookingCostHeader"));

        if (isViaVanWaitingForDriver) {
            artificialWait = getIntent().getBooleanExtra("isArtificialWait", false);
            // In the van layout the artificial-wait flag also decides whether a no-driver result
            // waits before closing.
            shouldWaitForTimerToCloseScreen = artificialWait;

            progressView = findViewById(R.id.searchingForDriverProgress);

            Bitmap blurredScreen = BaseRiderActivity.getCachedBitmap();
            if (blurredScreen != null) {
                ImageView blurImage = (ImageView) findViewById(R.id.ivBlurredScreen);
                blurImage.setImageBitmap(blurredScreen);
            }

            if (isVisible){
                slideContent(true);
            }

            // After waitDuration (5000 ms) the wait ends. If a driver was found meanwhile, the
            // saved heartbeat is replayed with the boarding-pass flag false. Example: ACCEPTED at
            // 2 s sets driverFoundPending, and the screen closes with RESULT_OK at 5 s.
            UiUtils.postDelayed2(() -> {
                isTimerFinished = true;
                if (driverFoundPending) {
                    onDriverFound(lastHeartBeatResponse, false);
                }
            }, waitDuration);
        } else {
            shouldWaitForTimerToCloseScreen = false;
            closeButton = (ImageView) findViewById(R.id.closeBtn);
            searchingAnimationView = (ImageView) findViewById(R.id.animSearchingForDriver);
            contactingDriversLayout = (LinearLayout) findViewById(R.id.llCancelContactingDrivers);
            contactingDriversLayout.setAlpha(canCancelRide ? AppDefaults.MAX_FRACTION : AppDefaults.MIN_FRACTION);

            // Shared-taxi rides colour the contacting text yellow.
            if (rideSupplier != null && rideSupplier.equals(RideSupplier.SHARED_TAXI)){
                this.contactingDriversText.setTextColor(ContextCompat.getColor(this, R.color.shared_taxi_yellow));

            }

            AnimationHelper.startAnimation(searchingAnimationView, R.drawable.searching_animation, 100);
            // Only the standard layout wires the close button; onClick routes it to the cancel
            // dialog.
            closeButton.setOnClickListener(this);
        }

        MapActivity.searchDriverOpened = false;


    }

    @Override
    protected void onDestroy() {
        // Unregistering stops bus events from reaching this screen once it is destroyed; the
        // timeout timer is cancelled as well.
        ViaRiderApplication.getInstance().getEventBus().unregister(this);
        super.onDestroy();
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        LOG.debug2("HB_ISSUE, onStart");
        // Heartbeats start here only if the intent allowed them or an accepted-proposal event has
        // since allowed them.
        if (canStartSendingHeartbeat) {
            LOG.debug2("HB_ISSUE, onStart, startHeartBeat");
            startHeartBeat2();
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Heartbeats stop whenever the screen stops; onStart can resume them.
        stopHeartBeat();
        isVisible = false;
    }

    /**
     * Slides the progress view horizontally over 200 ms at linear speed: in from -screenWidth to
     * 0, or out from 0 to screenWidth. Example: on a 1080 px screen, sliding out moves it from 0
     * to 1080. The fade listener receives the direction.
     */
    public void slideContent(boolean slidingIn) {
        float slideFromX = slidingIn ? -screenWidth : 0;
        float slideToX = slidingIn ? 0 : screenWidth;

        slideAnimator = ObjectAnimator.ofFloat(progressView, "translationX", slideFromX, slideToX);
        slideAnimator.setDuration(200);
        slideAnimator.setInterpolator(new LinearInterpolator());
        slideAnimator.addListener(new SearchingFadeListener(this, slidingIn));
        slideAnimator.start();
    }

    protected void sendCancelRideRequest() {
        // Does nothing when no ride id is saved. Otherwise it cancels that ride for this supplier
        // and leaves closing the screen to the listeners.
        if (rideRepository.getRideId().isPresent()) {
            runWithCredentials(accountSession -> {
                CancelRideRequest cancelRequest = new CancelRideRequest(accountSession, getCityId2(), rideRepository.getRideId().orElse(null),
                        getSettingsProvider(), rideSupplier, new CancelRideResponseListener(), new CancelRideErrorListener());
                cancelRequest.send();
            });
        }
    }

    /** Runs the passed callback if credentials exist. Otherwise, logs the user out.
     *
     */
    private void runWithCredentials(NullableCallback<AccountSession> callback) {
        Optional<AccountSession> sessionOptional = credentialsRepository.getCredentials();
        // Without credentials, heartbeats are stopped before logging out, and the callback is not
        // run.
        if (sessionOptional.isPresent()) {
            callback.onValue(sessionOptional.get());
        } else {
            LOG.debug2(String.format("auth credentials not found"));
            stopHeartBeat();
            UiUtils.logout(this);
        }
    }

    public void showCancelRequestDialog() {
        LOG.debug2("showCancelRequestDialogifPossible()");
        // No dialog appears while cancelling is not allowed. Yes cancels the saved ride during an
        // artificial wait and the proposal otherwise; No does nothing.
        if (canCancelRide) {
            DialogUtils.showTitledTwoButtonAlert(this
                    ,getResources().getString(R.string.cancel_ride_request_dialog_title)
                    ,getString(R.string.ride_request_cancelled)
                    ,getString(R.string.yes)
                    ,((dialog, id) -> {
                        if (artificialWait) {
                            sendCancelRideRequest();
                        } else {
                            sendCancelRideProposalRequest();
                        }
                    })
                    ,getString(R.string.no)
                    ,((dialog, id) -> {})
                    ,false);
        }

    }

    @Override
    public void onBackPressed() {
        // Back is routed to the cancel dialog instead of leaving the screen.
        showCancelRequestDialog();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.closeBtn:
                showCancelRequestDialog();
                break;

        }
    }

    private void onDriverFound(RideStateResponse heartBeatResponse, boolean showBoardingPass) {
        // During an unfinished artificial wait the result is deferred; the wait timer set in
        // onCreate replays it.
        if (artificialWait && !isTimerFinished) {
            driverFoundPending = true;
        } else {
            Intent returnIntent = new Intent();
            // The caller receives the heartbeat response, the supplier and the boarding-pass flag
            // with RESULT_OK.
            returnIntent.putExtra("heartBeat", heartBeatResponse);
            returnIntent.putExtra("rideSupplier", rideSupplier);
            returnIntent.putExtra("showBoardingPass", showBoardingPass);

            LOG.debug2("onDriverFound RESULT_OK mIsTimerFinished="+isTimerFinished);
            setResult(Activity.RESULT_OK, returnIntent);
            closeScreen();
        }
    }

    private void onNoAvailableDriver(String noAvailableDriverMessage){
        new RideProposalRepository(this).drop();

        // Returns the original intent extras plus the no-driver flag and message with
        // RESULT_CANCELED, after dropping the stored proposal.
        Intent returnIntent = new Intent(getIntent());
        returnIntent.putExtra("gotFTTGError", true);
        returnIntent.putExtra("noAvailableDriverMessage", noAvailableDriverMessage);

        setResult(RESULT_CANCELED, returnIntent);

        // With the wait flag set, closing is delayed 5000 ms and the flag cleared. The result is
        // already set, so it still holds when the screen closes.
        if(shouldWaitForTimerToCloseScreen) {
            UiUtils.postDelayed2(() -> {
                LOG.debug2("CHECK_NO_AVAILABLE_DRIVER, close with timer");

                shouldWaitForTimerToCloseScreen = false;
                LOG.debug2("onNoAvailableDriver onClick RESULT_CANCELED mShouldWaitForTimerToCloseScreen="+shouldWaitForTimerToCloseScreen);
                closeScreen();
            }, 5000);
        } else {
            LOG.debug2("CHECK_NO_AVAILABLE_DRIVER, close without timer");

            LOG.debug2("onNoAvailableDriver else part RESULT_CANCELED mShouldWaitForTimerToCloseScreen="+shouldWaitForTimerToCloseScreen);
            closeScreen();
        }


    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeSearchingForDriverScreenEvent(CloseSearchingForDriverEvent event) {
        // Closes without setting a result here, so whatever result was set earlier stands.
        closeScreen();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void acceptedProposalResponseReceived(AcceptedProposalResponseEvent event) {
        LOG.debug2("HB_ISSUE, onProposalAcceptedResponseEvent");

        // Allowing heartbeats here means a later onStart starts them if the screen is not started
        // now.
        canStartSendingHeartbeat = true;

        // Heartbeats begin at once only while started is set.
        if (started) {
            LOG.debug2("HB_ISSUE, onProposalAcceptedResponseEvent, startHeartBeat");
            startHeartBeat2();
        }
        LOG.debug2("AcceptedProposalResponseReceivedEvent: rideId = " + event.getRideId());
        if(event.getRideId()!= null){
            // A ride id from the event is saved for a later ride cancel.
            rideRepository.save(event.getRideId());
        }

        if(cancelRideView != null) {
            cancelRideView.animate().alpha((AppDefaults.MAX_FRACTION)).setDuration(300);
        }
        // contactingDriversLayout is set only in the standard layout, hence the null check.
        if(contactingDriversLayout!=null){
            contactingDriversLayout.animate().alpha((AppDefaults.MAX_FRACTION)).setDuration(300);
        }
        canCancelRide = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void AcceptedProposalErrorEvent(AcceptedProposalErrorEvent event) {
        // A proposal-accept error closes the screen as cancelled.
        setResult(RESULT_CANCELED);
        closeScreen();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNoAvailableDriverEvent(TextEvent event) {
        LOG.debug2("CHECK_NO_AVAILABLE_DRIVER, onNoAvailableDriverEvent");
        // The text event carries the no-driver message.
        onNoAvailableDriver(event.text());
    }



}
