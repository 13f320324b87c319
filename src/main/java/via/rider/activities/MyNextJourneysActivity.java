/*
 * Shows the rider's upcoming pre-scheduled rides and recurring series, with a calendar that
 * filters by day and a switch between all rides and one day's rides, and lets the rider edit or
 * cancel them. Each start fetches the timeslot openings and then starts a once-a-minute task on
 * the UI thread that sends a heartbeat and then loads the journeys. The journeys are merged with
 * any rides handed over in the intent and pushed into the adapter, which calls back for edit,
 * cancel and list changes. The task is cancelled on stop. When the rider picks a time to schedule,
 * the activity finishes and returns SET_PICKUP_TIME_EXTRA to its caller.
 */
package via.rider.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mparticle.MParticle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import tours.tpmr.R;
import via.rider.ViaRiderApplication;
import via.rider.adapters.PrescheduledRidesAdapter;
import via.rider.components.CustomTextView;
import via.rider.components.calendar.RidesCalendar;
import via.rider.components.timepicker.TimeSlot;
import via.rider.config2.HeartBeatManager;
import via.rider.dialogs.EditRidesDialog;
import via.rider.eventbus.event.IndexEvent;
import via.rider.eventbus.event.PrescheduledRideCancelledEvent;
import via.rider.frontend.account.AccountSession;
import via.rider.frontend.entity.ride.RideDetails;
import via.rider.frontend.entity.ride.RideStatus;
import via.rider.frontend.prescheduled.PrescheduledRide;
import via.rider.frontend.prescheduled.RecurringSeriesInfo;
import via.rider.frontend.error.APIError;
import via.rider.frontend.error.PrescheduledRideStatusError;
import via.rider.frontend.requests.PrescheduledTimeslots;
import via.rider.frontend.requests.RecurringPreScheduledRide;
import via.rider.frontend.requests.RecurringRideCancelRequest;
import via.rider.address.view.DateSelectListener;
import via.rider.model.CallerInfo;
import via.rider.repository.RideProposalRepository;
import via.rider.util.AnalyticsLogger;
import via.rider.util.CollectionUtils;
import via.rider.util.DialogUtils;
import via.rider.util.NetworkUtils;
import via.rider.util.Optional;
import via.rider.util.UiUtils;
import via.rider.util.ViaLogger;

/**
 * Acts as click listener for the toggle rows and toolbar button, checkbox listener for the view
 * mode, day listener for the calendar and action listener for the adapter rows.
 */
public class MyNextJourneysActivity extends ToolbarBaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, DateSelectListener, PrescheduledRidesAdapter.RideActionListener {
    static final ViaLogger log;
    private LinearLayoutManager layoutManager;
    private Date lastTimeslot;
    private LinearLayout llCalendarAllRides;
    private CheckBox cbCalendarAllRides;
    private LinearLayout llCalendarDayRides;
    private CheckBox cbCalendarDayRides;
    private PrescheduledRidesAdapter mAdapter;
    private RecyclerView mCoordinatorLayoutView;
    private Date mSetDate;
    private RidesCalendar mrcvCalendar;
    private Date selectedDay;
    private CustomTextView toolbarTitleTextView;
    private CustomTextView toolbarTryItOutTextView;
    private CustomTextView mSchedulerHeader;
    private CustomTextView mSchedulerMessage;
    private CustomTextView mSchedulerTryItOut;
    private View bottomShadow;
    private LinearLayout bottomLayout;
    private CustomTextView pricingMessage;
    private View bottomFadeView;
    private RelativeLayout progressLayout;
    private LinearLayout contentLayout;
    private LinearLayout emptyContainer;
    /**
     * Handle of the repeating refresh; onStop cancels it through this field.
     */
    private ScheduledFuture updateTask;
    private RideProposalRepository rideProposalRepository;
    /**
     * Stays true once a SET_DATE extra was read, even after mSetDate has been consumed, so the
     * calendar keeps treating the date as preset.
     */
    private boolean mHasSetDate = false;
    /**
     * A single worker thread only fires the timer; the actual work is posted to the UI thread.
     */
    private ScheduledThreadPoolExecutor scheduledExecutor = new ScheduledThreadPoolExecutor(1);
    /**
     * Reset to true on every start so the first load after a start shows the spinner; each load
     * then clears it, so the minute-by-minute refreshes update silently.
     */
    private boolean showProgressOnLoad = true;

    /**
     * Picks the texts and try-it-out visibility for the empty panel; the last argument is an
     * Android visibility value, 0 for VISIBLE and 8 for GONE, so the in-ride states hide the
     * try-it-out line.
     */
    private enum EmptyState {
        DEFAULT(R.string.scheduled_rides_no_journeys, R.string.scheduled_rides_explanation, R.string.scheduled_rides_try_it_out, 0),
        IN_RIDE_DEFAULT(R.string.scheduled_rides_no_rides_for_this_day_header, R.string.scheduled_rides_explanation_in_ride_default, R.string.scheduled_rides_try_it_out, 8),
        IN_RIDE(R.string.scheduled_rides_no_journeys, R.string.scheduled_rides_explanation_in_ride, R.string.scheduled_rides_try_it_out, 8),
        NO_FOR_SELECTED(R.string.scheduled_rides_no_rides_for_this_day_header, R.string.scheduled_rides_no_rides_for_this_day_body, R.string.scheduled_rides_no_rides_for_this_day_try, 0);

        private int explanationRes;
        private int titleRes;
        private int tryItOutRes;
        private int visibility;

        EmptyState(@StringRes int titleRes, @StringRes int explanationRes, @StringRes int tryItOutRes, int visibility) {
            this.titleRes = titleRes;
            this.explanationRes = explanationRes;
            this.tryItOutRes = tryItOutRes;
            this.visibility = visibility;
        }

        public int getTitleRes() {
            return this.titleRes;
        }

        public int getExplanationRes() {
            return this.explanationRes;
        }

        public int getTryItOutRes() {
            return this.tryItOutRes;
        }

        public int getVisibility() {
            return this.visibility;
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.my_next_journeys_activity;
    }

    @Override
    public int getToolbarResId() {
        return R.id.toolbar;
    }

    @Override
    protected int getToolbarNavIcon() {
        return R.drawable.ic_keyboard_arrow_left_white_24dp;
    }

    static {
        log = ViaLogger.create(MyNextJourneysActivity.class);
    }

    /**
     * True while a ride id is stored, which checkTryItOut saves from the heartbeat, or when the
     * caller flagged a running proposal.
     */
    private boolean isDuringProposal() {
        return this.rideRepository.getRideId().isPresent() || getIntent().getBooleanExtra("via.rider.activities.MyNextJourneysActivity.IS_DURING_PROPOSAL_EXTRA", false);
    }

    /**
     * Reads the series extra only if it is a list of RecurringSeriesInfo, then removes it so that
     * later refreshes don't merge the same data again; otherwise it returns an empty list.
     */
    private List<RecurringSeriesInfo> getPreScheduledSeries() {
        Serializable extra = getIntent().getSerializableExtra("via.rider.activities.MyNextJourneysActivity.PRE_SCHEDULE_SERIES_EXTRA");
        if (CollectionUtils.isListOfInstance(extra, RecurringSeriesInfo.class)) {
            getIntent().removeExtra("via.rider.activities.MyNextJourneysActivity.PRE_SCHEDULE_SERIES_EXTRA");
            return (List) extra;
        }
        return new ArrayList();
    }

    /**
     * Same one-shot read as the series extra, for individual rides.
     */
    private List<PrescheduledRide> getPreScheduledRides() {
        Serializable extra = getIntent().getSerializableExtra("via.rider.activities.MyNextJourneysActivity.PRE_SCHEDULE_RIDES_EXTRA");
        if (CollectionUtils.isListOfInstance(extra, PrescheduledRide.class)) {
            getIntent().removeExtra("via.rider.activities.MyNextJourneysActivity.PRE_SCHEDULE_RIDES_EXTRA");
            return (List) extra;
        }
        return new ArrayList();
    }

    private void trackCancelClick() {
        AnalyticsLogger.logEventName("cancel_preschduled_ride_click");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.toolbarTitleTextView = (CustomTextView) this.toolbar.findViewById(R.id.tvScreenTitle);
        this.toolbarTryItOutTextView = (CustomTextView) this.toolbar.findViewById(R.id.toolbar_schedule_ride);
        this.toolbarTryItOutTextView.setOnClickListener(this);
        this.rideProposalRepository = new RideProposalRepository(this);
        this.mCoordinatorLayoutView = (RecyclerView) findViewById(R.id.prescheduledRides);
        this.progressLayout = (RelativeLayout) findViewById(R.id.progress_layout);
        this.layoutManager = new LinearLayoutManager(this);
        this.mCoordinatorLayoutView.setLayoutManager(this.layoutManager);
        this.contentLayout = (LinearLayout) findViewById(R.id.llMyNextJourneysContent);
        this.emptyContainer = (LinearLayout) findViewById(R.id.my_next_journeys_empty_container);
        this.mSchedulerMessage = (CustomTextView) findViewById(R.id.tvSchedulerMessage);
        this.mSchedulerTryItOut = (CustomTextView) findViewById(R.id.tvTryItOut);
        this.mSchedulerHeader = (CustomTextView) findViewById(R.id.tvSchedulerHeader);
        this.mrcvCalendar = (RidesCalendar) findViewById(R.id.cvCalendar);
        this.mrcvCalendar.setDayClickListener(this);
        this.bottomShadow = findViewById(R.id.scheduledRidsBottomShadow);
        this.llCalendarAllRides = (LinearLayout) findViewById(R.id.llCalendarAllRides);
        this.llCalendarAllRides.setOnClickListener(this);
        this.cbCalendarAllRides = (CheckBox) findViewById(R.id.cbCalendarAllRides);
        this.llCalendarDayRides = (LinearLayout) findViewById(R.id.llCalendarDayRides);
        this.llCalendarDayRides.setOnClickListener(this);
        this.cbCalendarDayRides = (CheckBox) findViewById(R.id.cbCalendarDayRides);
        this.bottomLayout = (LinearLayout) findViewById(R.id.llBottom);
        this.pricingMessage = (CustomTextView) findViewById(R.id.tvPricingMessage);
        this.bottomFadeView = findViewById(R.id.bottomFadeView);
        this.cbCalendarAllRides.setOnCheckedChangeListener(this);
        this.cbCalendarDayRides.setOnCheckedChangeListener(this);
        // The listener is already attached, so this checks the day mode through onCheckedChanged
        // and makes the calendar visible from the start.
        this.cbCalendarDayRides.setChecked(true);
        if (getIntent().hasExtra("via.rider.activities.MyNextJourneysActivity.SET_DATE_EXTRA")) {
            // The extra holds epoch milliseconds; the current time is only a fallback that
            // hasExtra makes unreachable.
            this.mSetDate = new Date(getIntent().getLongExtra("via.rider.activities.MyNextJourneysActivity.SET_DATE_EXTRA", System.currentTimeMillis()));
            this.mHasSetDate = true;
        }
        // No adapter exists yet, so this binds the empty panel before the first load.
        updateEmptyState();
        trackImpression(getIntent().getStringExtra("via.rider.activities.MyNextJourneysActivity.ORIGIN_EXTRA"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        List<PrescheduledRide> rides;
        super.onActivityResult(requestCode, resultCode, intent);
        // Request 11 is the edit flow that onEditClicked starts; the edited rides are merged into
        // the adapter only when both the series and the ride list came back.
        if (requestCode == 11) {
            if (resultCode == RESULT_OK && intent.hasExtra("via.rider.activities.SchedulePickerActivity.EXTRA_EDITED_RIDE")) {
                RecurringSeriesInfo series = null;
                if (intent.hasExtra("via.rider.activities.SchedulePickerActivity.EXTRA_SERIES_TO_EDIT")) {
                    series = (RecurringSeriesInfo) intent.getSerializableExtra("via.rider.activities.SchedulePickerActivity.EXTRA_SERIES_TO_EDIT");
                }
                if (intent.hasExtra("via.rider.activities.SchedulePickerActivity.EXTRA_SERIES_TO_EDIT")) {
                    rides = (List) intent.getSerializableExtra("via.rider.activities.SchedulePickerActivity.EXTRA_EDITED_RIDE");
                } else {
                    rides = null;
                }
                if (rides != null && series != null) {
                    this.mAdapter.mergeData(Collections.singletonList(series), rides, false);
                }
            }
        } else if (requestCode == 13 && resultCode == RESULT_OK) {
            // For request 13 the chosen pickup slot, when present, is passed on to this activity's
            // caller, which then receives SET_PICKUP_TIME_EXTRA and this screen closes.
            Intent result = new Intent();
            result.putExtra("via.rider.activities.MyNextJourneysActivity.SET_PICKUP_TIME_EXTRA", true);
            if (intent.hasExtra("via.rider.activities.SchedulePickerActivity.EXTRA_RIDE_SCHEDULE")) {
                TimeSlot ridePickupTimeSlot = (TimeSlot) intent.getSerializableExtra("via.rider.activities.SchedulePickerActivity.EXTRA_RIDE_SCHEDULE");
                result.putExtra("via.rider.activities.SchedulePickerActivity.EXTRA_RIDE_SCHEDULE", ridePickupTimeSlot);
            }
            setResult(RESULT_OK, result);
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Loading timeslots here, rather than starting the refresh directly, lets lastTimeslot be
        // known before the first list reaches the calendar.
        this.showProgressOnLoad = true;
        loadPrescheduledTimeslots();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the periodic heartbeat and list requests while the screen is not visible; onStart
        // restarts them.
        stopScheduledUpdates();
    }

    final void trackCancelConfirmed() {
        AnalyticsLogger.logEventName("cancel_prescheduled_ride_confirmation");
    }

    /**
     * Fetches the timeslot opening times and then starts the refresh whether the request succeeds,
     * fails or is skipped for lack of network or session.
     */
    private void loadPrescheduledTimeslots() {
        if (NetworkUtils.isNetworkConnected(this) && this.credentialsRepository.getCredentials().isPresent()) {
            showProgress(true);
            new PrescheduledTimeslots(getRider(), getCityId2(), getSettingsProvider(), response -> {
                log.debug2("GetPrescheduledTimeslotsRequest response received");
                if (response != null && response.getTimeslotOpeningTs() != null && !response.getTimeslotOpeningTs().isEmpty()) {
                    // Opening times are epoch seconds; after an ascending sort the last one is the
                    // latest, e.g. a last value of 1700000000 gives the Date at 1700000000000 ms.
                    Collections.sort(response.getTimeslotOpeningTs());
                    this.lastTimeslot = new Date(((Long) response.getTimeslotOpeningTs().get(response.getTimeslotOpeningTs().size() - 1)).longValue() * 1000);
                }
                startScheduledUpdates();
            }, error -> {
                log.debug2("GetPrescheduledTimeslotsRequest error: " + error);
                startScheduledUpdates();
            }).send();
        } else {
            startScheduledUpdates();
        }
    }

    /**
     * Sends a heartbeat first so a ride in progress is known before the list loads, then always
     * calls loadJourneys, on success and on error.
     */
    private void checkTryItOut() throws Exception {
        if (NetworkUtils.isNetworkConnected(this) && this.credentialsRepository.getCredentials().isPresent()) {
            if (this.credentialsRepository.getCredentials().isPresent()) {
                // The spinner is shown only on the first pass after a start; the flag is cleared
                // in either case.
                if (this.showProgressOnLoad) {
                    showProgress(true);
                }
                this.showProgressOnLoad = false;
                log.debug2("CHECK_TRY_IT_OUT, requestHeartbeat");
                HeartBeatManager.getInstance().sendHeartBeat(this, getRider(), true, getCityId2(), null, this.rideProposalRepository.getRideProposalId(), false, new CallerInfo(MyNextJourneysActivity.class, "requestHeartbeat"), response -> {
                    RideDetails currentRide = response.getCurrentRideDetails();
                    // A current ride that is not cancelled is stored as the ride id, which
                    // switches the empty panel to its in-ride texts and hides the try-it-out
                    // actions.
                    if (currentRide != null && !currentRide.getRideStatus().equals(RideStatus.CANCELLED)) {
                        log.debug2("CHECK_TRY_IT_OUT, status: " + currentRide.getRideStatus());
                        log.debug2("CHECK_TRY_IT_OUT, set rideId: " + currentRide.getRideId());
                        this.rideRepository.save(currentRide.getRideId());
                        updateEmptyState();
                    }
                    try {
                        loadJourneys();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, error -> {
                    try {
                        log.debug2("CHECK_TRY_IT_OUT, error");
                        loadJourneys();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            }
        } else {
            showProgress(false);
        }
    }

    /**
     * Requests the rider's recurring series and their rides, merges them with the intent data and
     * refreshes list, counter, empty panel and pricing footer; without network or session it only
     * hides the spinner.
     */
    private void loadJourneys() throws Exception {
        if (NetworkUtils.isNetworkConnected(this) && this.credentialsRepository.getCredentials().isPresent()) {
            if (this.showProgressOnLoad) {
                showProgress(true);
            }
            this.showProgressOnLoad = false;
            log.debug2("CHECK_TRY_IT_OUT, requestMyNextJourneys");
            new RecurringPreScheduledRide(getRider(), getCityId2(), getSettingsProvider(), response -> {
                log.debug2("OnBookPrescheduledRideResponseListener.onResponse() showing scheduled ride details");
                showProgress(false);
                // Sets merge the response with the intent lists, so an element that equals one
                // already present, by the entity types' equals and hashCode, is kept only once.
                Set<PrescheduledRide> remoteRides = new HashSet<>(response.getPrescheduledRecurringSeriesRides());
                Set<RecurringSeriesInfo> remoteSeries = new HashSet<>(response.getPrescheduledRecurringSeries());
                // Merge in rides and series that were handed over through the intent
                remoteRides.addAll(getPreScheduledRides());
                remoteSeries.addAll(getPreScheduledSeries());
                // List order follows the sets' iteration order, not the order in the response.
                List<PrescheduledRide> rides = new ArrayList<>(remoteRides);
                List<RecurringSeriesInfo> series = new ArrayList<>(remoteSeries);
                // The bottom padding for the fade is applied only when no pricing message is
                // returned.
                showRides(series, rides, response.getTimeFormatMessage(), TextUtils.isEmpty(response.getPricingMessage()));
                updateCounter(series, rides);
                // With a pricing message the footer with its shadow replaces the fade; without one
                // the fade shows and the footer is hidden.
                if (!TextUtils.isEmpty(response.getPricingMessage())) {
                    this.pricingMessage.setText(response.getPricingMessage());
                    this.bottomLayout.setVisibility(View.VISIBLE);
                    this.bottomFadeView.setVisibility(View.GONE);
                    this.bottomShadow.setVisibility(View.VISIBLE);
                } else {
                    this.bottomLayout.setVisibility(View.GONE);
                    this.bottomFadeView.setVisibility(View.VISIBLE);
                    this.bottomShadow.setVisibility(View.GONE);
                }
            }, error -> {
                log.debug2("error: " + error);
                // Only when the adapter exists and is empty does the error switch to the empty
                // panel; rides already on screen stay visible.
                if (this.mAdapter != null && this.mAdapter.getItemCount() <= 0) {
                    updateEmptyState();
                    this.mCoordinatorLayoutView.setVisibility(View.GONE);
                }
                showProgress(false);
                // Rethrowing narrows the error to APIError so the dialog can be shown; closing the
                // dialog ends the screen with RESULT_CANCELED.
                try {
                    throw error;
                } catch (APIError e) {
                    showErrorDialog(e, (dialog, which) -> {
                        setResult(RESULT_CANCELED);
                        finish();
                    });
                }
            }).send();
        } else {
            showProgress(false);
        }
    }

    /**
     * Runs checkTryItOut at once and then every minute; each start in onStart schedules a new task
     * and stores it in updateTask.
     */
    private void startScheduledUpdates() {
        log.debug2("startScheduledUpdates()");
        this.updateTask = this.scheduledExecutor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                log.debug2("schedule update");
                // The work is posted to the UI thread because it touches views and starts requests
                // whose callbacks update them.
                UiUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            MyNextJourneysActivity.this.checkTryItOut();
                        } catch (Exception e) {
                            log.debug2("Exception in periodic update: " + e.getMessage());
                        }
                    }
                });
            }
        }, 0L, 1L, TimeUnit.MINUTES);
    }

    /**
     * cancel(true) stops further runs of the task; the executor itself is kept, so a later start
     * can schedule again.
     */
    private void stopScheduledUpdates() {
        log.debug2("schedule update: shutdown");
        ScheduledFuture scheduledFuture = this.updateTask;
        if (scheduledFuture != null) {
            scheduledFuture.cancel(true);
        }
    }

    private void trackImpression(String origin) {
        AnalyticsLogger.logEvent("mynextrides_impression", MParticle.EventType.Other, new OriginMap(this, origin));
    }

    /**
     * Shows the empty panel when there is no adapter or it shows no items, and hides it otherwise.
     * With no stored ride, a selected day and a total of 3 rides but none shown, the state is
     * NO_FOR_SELECTED; with no rides at all it is DEFAULT.
     */
    private void updateEmptyState() {
        PrescheduledRidesAdapter prescheduledRidesAdapter = this.mAdapter;
        if (prescheduledRidesAdapter == null || prescheduledRidesAdapter.getItemCount() <= 0) {
            if (this.rideRepository.getRideId().isPresent()) {
                bindHeader((this.mrcvCalendar.hasSelectedDate() && this.mAdapter.getTotalCount() > 0) ? EmptyState.IN_RIDE_DEFAULT : EmptyState.IN_RIDE);
            } else {
                bindHeader((this.mrcvCalendar.hasSelectedDate() && this.mAdapter.getTotalCount() > 0) ? EmptyState.NO_FOR_SELECTED : EmptyState.DEFAULT);
            }
            this.emptyContainer.setVisibility(View.VISIBLE);
            return;
        }
        this.emptyContainer.setVisibility(View.GONE);
    }

    /**
     * Shows either the spinner or the content, never both; 0 is View.VISIBLE and 8 is View.GONE.
     */
    private void showProgress(boolean show) {
        this.progressLayout.setVisibility(show ? 0 : 8);
        this.contentLayout.setVisibility(show ? 8 : 0);
    }

    /**
     * Counts only when both lists are non-empty: it posts the ride count on the event bus and puts
     * it in the toolbar title. Otherwise it posts 0, shows the plain title and hides the list.
     */
    private void updateCounter(List<RecurringSeriesInfo> series, List<PrescheduledRide> rides) {
        if (rides != null && !rides.isEmpty() && series != null && !series.isEmpty()) {
            log.debug2("Prescheduled rides from PrescheduledRidesRequest response: count = " + rides.size());
            ViaRiderApplication.getInstance().getEventBus().post(new IndexEvent(rides.size()));
            if (rides.size() > 0) {
                this.toolbarTitleTextView.setText(getString(R.string.my_next_journeys_counter_title, new Object[]{Integer.valueOf(rides.size())}));
            } else {
                this.toolbarTitleTextView.setText(R.string.my_next_journeys_title);
            }
            updateEmptyState();
            this.mCoordinatorLayoutView.setVisibility(View.VISIBLE);
            return;
        }
        log.debug2("Prescheduled rides from PrescheduledRidesRequest response: count = 0");
        ViaRiderApplication.getInstance().getEventBus().post(new IndexEvent(0));
        updateEmptyState();
        this.mCoordinatorLayoutView.setVisibility(View.GONE);
        this.toolbarTitleTextView.setText(R.string.my_next_journeys_title);
    }

    /**
     * A recurring series gets the three-way dialog, whose callback gets the series and the tapped
     * ride.
     */
    private void confirmCancelSeries(@NonNull final RecurringSeriesInfo currentSeries, @NonNull final PrescheduledRide ride) {
        new EditRidesDialog(this, new CancelRideCallback(this, currentSeries, ride), getString(R.string.scheduler_cancel_all_in_series_msg), getString(R.string.scheduler_cancel_all_in_series_yes_explanation), getString(R.string.scheduler_cancel_all_in_series_no_explanation), 0).show();
    }

    private void confirmCancelSingleRide(@NonNull final RecurringSeriesInfo currentSeries, @NonNull final PrescheduledRide ride) {
        // On yes it cancels only this ride (isAll false); on no it only logs.
        DialogUtils.showTwoButtonAlert(this, getString(R.string.are_you_sure_cancel_prescheduled_ride), getString(R.string.yes), (dialog, which) -> {
            log.debug2("onRideCancelClick: cancel single event: yes click: series = " + currentSeries + " ride = " + ride);
            trackCancelConfirmed();
            cancelRide(currentSeries, ride, false);
        }, getString(R.string.no), (dialog, which) -> log.debug2("onRideCancelClick: cancel single event: no click: series = " + currentSeries + " ride = " + ride), false);
    }

    @Override
    public void onCancelClicked(@NonNull RecurringSeriesInfo currentSeries, @NonNull PrescheduledRide ride) {
        log.debug2("onRideCancelClick: " + ride);
        trackCancelClick();
        // A series that is not marked as a single ride and holds other than one ride gets the
        // series dialog; e.g. 5 rides lead to confirmCancelSeries, while 1 ride leads to the
        // single confirmation.
        if (!currentSeries.getPrescheduledRecurringSeriesDetails().isSingleRide() && currentSeries.getRidesNumber().intValue() != 1) {
            confirmCancelSeries(currentSeries, ride);
        } else {
            confirmCancelSingleRide(currentSeries, ride);
        }
    }

    /**
     * Try-it-out texts and the toolbar button are hidden during a proposal or when prescheduling
     * is off; the explanation is hidden only when prescheduling is off.
     */
    private void bindHeader(EmptyState state) {
        this.mSchedulerHeader.setText(state.getTitleRes());
        this.mSchedulerMessage.setText(state.getExplanationRes());
        this.mSchedulerTryItOut.setText(state.getTryItOutRes());
        this.mSchedulerTryItOut.setVisibility((isDuringProposal() || !this.featureToggleRepository.allowPreschedulingRides()) ? 8 : state.getVisibility());
        this.mSchedulerMessage.setVisibility(this.featureToggleRepository.allowPreschedulingRides() ? 0 : 8);
        this.toolbarTryItOutTextView.setVisibility((isDuringProposal() || !this.featureToggleRepository.allowPreschedulingRides()) ? 8 : 0);
    }

    /**
     * The first call creates the adapter, applies any preset date once and the current view mode,
     * and attaches it; later calls replace the adapter's data. Both paths then set the padding,
     * redraw and hide the spinner.
     */
    public void showRides(List<RecurringSeriesInfo> series, List<PrescheduledRide> rides, @Nullable String mCurrentTimeFormatMessage, boolean fadeController) {
        PrescheduledRidesAdapter prescheduledRidesAdapter = this.mAdapter;
        if (prescheduledRidesAdapter == null) {
            this.mAdapter = new PrescheduledRidesAdapter(this, series, rides, this, mCurrentTimeFormatMessage);
            Date date = this.mSetDate;
            if (date != null) {
                this.mAdapter.setFilterDate(date);
                // Clearing mSetDate consumes the preset date, so a later adapter creation would
                // start unfiltered.
                this.mSetDate = null;
            }
            this.mAdapter.setFiltering(this.cbCalendarAllRides.isChecked());
            this.mCoordinatorLayoutView.setAdapter(this.mAdapter);
        } else {
            prescheduledRidesAdapter.updateData(series, rides, true, mCurrentTimeFormatMessage);
        }
        // The padding keeps the last rows clear of the bottom fade; it is zero when the pricing
        // footer is shown.
        this.mAdapter.setBottomPadding(fadeController ? getResources().getDimensionPixelSize(R.dimen.rides_calendar_bottom_shadow_height) : 0);
        this.mAdapter.notifyDataSetChanged();
        showProgress(false);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.cbCalendarAllRides:
                    this.mrcvCalendar.setVisibility(View.GONE);
                    return;
                case R.id.cbCalendarDayRides:
                    this.mrcvCalendar.setVisibility(View.VISIBLE);
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public void onDateSelected(@NonNull View dayView, @NonNull Date date, boolean isPastDay) {
        log.debug2("CHECK_CALENDAR, On day clicked: " + date + ", isDayViewSelected = " + dayView.isSelected());
        PrescheduledRidesAdapter prescheduledRidesAdapter = this.mAdapter;
        if (prescheduledRidesAdapter != null) {
            // The view mode is read before setFilterDate and written back after it, so the mode
            // chosen by the toggles stays the same after the date changes.
            boolean filterAllEvents = prescheduledRidesAdapter.isFiltering();
            this.mAdapter.setFilterDate(dayView.isSelected() ? date : null);
            this.mAdapter.setFiltering(filterAllEvents);
            this.selectedDay = date;
            updateEmptyState();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llCalendarAllRides:
                if (!this.cbCalendarAllRides.isChecked()) {
                    this.cbCalendarAllRides.setChecked(true);
                    this.cbCalendarDayRides.setChecked(false);
                    if (this.mAdapter != null) {
                        this.mAdapter.setFiltering(true);
                    }
                    updateEmptyState();
                    return;
                }
                return;
            case R.id.llCalendarDayRides:
                if (!this.cbCalendarDayRides.isChecked()) {
                    this.cbCalendarDayRides.setChecked(true);
                    this.cbCalendarAllRides.setChecked(false);
                    if (this.mAdapter != null) {
                        this.mAdapter.setFiltering(false);
                    }
                    updateEmptyState();
                    return;
                }
                return;
            case R.id.toolbar_schedule_ride:
                onTryItOutClick(view);
                return;
            default:
                return;
        }
    }

    @Override
    public void onEditClicked(@NonNull RecurringSeriesInfo currentSeries, @NonNull PrescheduledRide ride) {
        log.debug2("onRideEditClick: " + ride);
        AnalyticsLogger.logEventName("prescheduled_ride_edit_click");
        if (ride != null) {
            Intent intent = new Intent(this, SchedulePickerActivity.class);
            intent.putExtra("via.rider.activities.MyNextJourneysActivity.EXTRA_ORIGIN", "edit_ride");
            intent.putExtra("via.rider.activities.SchedulePickerActivity.EXTRA_RIDE_TO_EDIT", ride);
            intent.putExtra("via.rider.activities.SchedulePickerActivity.EXTRA_SERIES_TO_EDIT", currentSeries);
            // The opening slot is in epoch seconds and the picker receives milliseconds, e.g.
            // 1700000000 becomes 1700000000000.
            intent.putExtra("via.rider.activities.SchedulePickerActivity.EXTRA_DEFAULT_TIME", ride.getPrescheduledRecurringSeriesRideDetails().getOpeningTimeSlotsTs().longValue() * 1000);
            startActivityForResultWithSlide(intent, 11);
        }
    }

    /**
     * Instead of opening a picker here, this returns SET_PICKUP_TIME_EXTRA to the caller and
     * closes the screen.
     */
    public void onTryItOutClick(View view) {
        this.activityStartAllowed = false;
        setResult(RESULT_OK, new Intent().putExtra("via.rider.activities.MyNextJourneysActivity.SET_PICKUP_TIME_EXTRA", true));
        finish();
    }

    /**
     * Sends the cancel for one ride or, with isAll, its whole series. Without a ride, a session or
     * network no request is sent.
     */
    void cancelRide(@NonNull final RecurringSeriesInfo currentSeries, @NonNull PrescheduledRide ride, boolean isAll) {
        this.progressLayout.setVisibility(View.VISIBLE);
        Optional<AccountSession> credentials = this.credentialsRepository.getCredentials();
        if (ride != null && credentials.isPresent() && NetworkUtils.isNetworkConnected(getBaseContext())) {
            new RecurringRideCancelRequest(credentials.get(), getCityId2(), ride.getId(), isAll, getSettingsProvider(), prescheduledRideCancelResponse -> {
                log.debug2("CancelPrescheduledRecurringSeriesRideRequest response: " + prescheduledRideCancelResponse);
                // Only a confirmed cancellation changes the list; the rows are removed locally
                // first, and checkTryItOut then reloads from the server.
                if (prescheduledRideCancelResponse.getCancelled()) {
                    if (isAll) {
                        this.mAdapter.removeSeries(currentSeries);
                    } else {
                        this.mAdapter.removeRide(ride);
                    }
                    ViaRiderApplication.getInstance().getEventBus().post(new PrescheduledRideCancelledEvent());
                    try {
                        checkTryItOut();
                    } catch (Exception e) {
                        log.debug2("Exception while updating journeys: " + e.getMessage());
                    }
                    this.progressLayout.setVisibility(View.GONE);
                }
            }, error -> {
                this.progressLayout.setVisibility(View.GONE);
                log.debug2("CancelPrescheduledRecurringSeriesRideRequest error: " + error);
                // Status errors show the server's message and reload with the spinner once it is
                // dismissed, while other API errors get the generic dialog.
                try {
                    throw error;
                } catch (PrescheduledRideStatusError e) {
                    if (!TextUtils.isEmpty(e.getMessage())) {
                        DialogUtils.showMessageAlert(this, e.getMessage(), (dialog, which) -> {
                            try {
                                this.showProgressOnLoad = true;
                                checkTryItOut();
                            } catch (Exception e2) {
                                log.debug2("Exception in update journeys: " + e2.getMessage());
                            }
                        });
                    }
                } catch (APIError e2) {
                    showErrorDialog(e2, null);
                }
            }).send();
        }
    }

    @Override
    public void onListsChanged(List<PrescheduledRide> rides, List<PrescheduledRide> previousResults) {
        this.mrcvCalendar.setDays(rides, this.mAdapter != null ? this.mAdapter.getFilterDate() : this.mHasSetDate ? this.mSetDate : null, this.lastTimeslot, this.mHasSetDate);
    }
}
