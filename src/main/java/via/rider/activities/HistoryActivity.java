/*
 * Payment history screen. It loads events through PaymentHistoryRequest when online and signed in,
 * and otherwise shows an empty or no-internet state that can be tapped to retry. Tapping an
 * element with ride details fetches those details and opens HistoryDetailsActivity. When offline,
 * it opens the details screen right away with only the element and a no-connection flag. The
 * emptyView overlay is shown while a details request or navigation is in progress and hidden when
 * it finishes.
 */
package via.rider.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mparticle.MParticle;

import java.util.HashMap;
import java.util.Map;

import tours.tpmr.R;

import via.rider.address.view.HistoryListener;
import via.rider.adapters.HistoryAdapter;
import via.rider.components.CustomTextView;
import via.rider.frontend.account.AccountSession;
import via.rider.frontend.entity.history.PaymentEvent;
import via.rider.frontend.entity.history.RideHistoryDetails;
import via.rider.frontend.requests.PaymentHistoryRequest;
import via.rider.frontend.requests.RideHistoryDetailsRequest;
import via.rider.util.AnalyticsLogger;
import via.rider.util.NetworkUtils;
import via.rider.util.ViaLogger;

public class HistoryActivity extends ToolbarBaseActivity implements HistoryListener,
    View.OnClickListener {

    static final ViaLogger log = ViaLogger.create(HistoryActivity.class);

    private LinearLayoutManager layoutManager;
    RecyclerView recyclerView;
    HistoryAdapter adapter;
    private HistoryAdapter.LoadMoreListener historyObserver;
    boolean loading = false;

    CustomTextView errorText;
    private RelativeLayout progressLayout;
    private LinearLayout emptyContainer;
    private ImageView progressSpinner;
    private View emptyView;

    @Override
    protected int getToolbarNavIcon() {
        return R.drawable.ic_keyboard_arrow_left_white_24dp;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        emptyContainer = (LinearLayout) findViewById(R.id.history_empty_container);
        progressSpinner = (ImageView) findViewById(R.id.history_progress_spinner);
        recyclerView = (RecyclerView) findViewById(R.id.history_recycler_view);
        errorText = (CustomTextView) findViewById(R.id.history_error_tv);
        progressLayout = (RelativeLayout) findViewById(R.id.progress_layout);
        emptyView = findViewById(R.id.empty_view);

        // Fixed size lets the list skip re-measuring itself when item contents change.
        recyclerView.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        errorText.setText(getResources().getString(R.string.history_loading));
        // The first load starts from timestamp 0 with 30 as the page argument; the retry tap uses
        // the same values.
        loadHistory(0, 30);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.history_activity;
    }

    @Override
    public int getToolbarResId() {
        return R.id.toolbar;
    }

    /**
     * true swaps the list for the empty container; the message depends on the connection, so being
     * offline reads as a connection problem rather than an empty history.
     */
    void updateEmptyState(boolean isVisible) {

        recyclerView.setVisibility(isVisible ? View.GONE : View.VISIBLE);
        emptyContainer.setVisibility(isVisible ? View.VISIBLE : View.GONE);

        // The listener is attached here so a tap on the empty state triggers onClick's retry.
        emptyContainer.setOnClickListener(this);

        errorText.setText(NetworkUtils.isNetworkConnected(this) ? R.string.history_empty_welcome :
                R.string.history_no_internet_error);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.history_empty_container) {
            errorText.setText(getResources().getString(R.string.history_loading));
            loadHistory(0, 30);
        }
    }

    void setProgressVisible(boolean visible) {
        progressLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The rotate animation runs only while the spinner is visible and is cleared when it is
     * hidden.
     */
    private void setSpinnerVisible(boolean visible) {
        if (visible) {
            Animation rotate = AnimationUtils.loadAnimation(this, R.anim.rotate);
            progressSpinner.startAnimation(rotate);
        } else {
            progressSpinner.clearAnimation();
        }
        progressSpinner.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    void loadHistory(double fromTimestamp, int page) {

        // Both a connection and stored credentials are required; without either, any load-more
        // indicator is stopped and the empty state is shown.
        if (NetworkUtils.isNetworkConnected(this) && credentialsRepository.getCredentials().isPresent()) {
            setSpinnerVisible(true);
            PaymentHistoryRequest request = new PaymentHistoryRequest((AccountSession)
                    credentialsRepository.getCredentials().get(), fromTimestamp, page, getCityId2(), getSettingsProvider(),
                    new HistoryPaymentEventsCallback(this), new HistoryErrorCallback(this));
            request.send();
        } else {
            if (adapter != null) {
                adapter.setLoadingMore(false);
            }

            setSpinnerVisible(false);
            updateEmptyState(true);
        }
    }

    @Override
    public void onHistory(PaymentEvent element) {

        // Shown up front and hidden only once a details screen opens or the request ends; an
        // element with no details leaves it visible.
        emptyView.setVisibility(View.VISIBLE);

        // Offline, only elements that already carry details can open, with no fetched details and
        // the no-connection flag set.
        if (!NetworkUtils.isNetworkConnected(this)) {
            if (element != null && element.getRideHistoryDetails() != null) {
                openDetails(element, null, true);
                emptyView.setVisibility(View.GONE);
            }
            return;
        }

        if (element != null && element.getRideHistoryDetails() != null) {
            // Reads the element's details, so it runs only for an element with details.
            trackRideClick(element);
            setProgressVisible(true);
            new RideHistoryDetailsRequest((AccountSession) credentialsRepository.getCredentials().
                    get(),
                    element.getRideHistoryDetails().getRideId(), getCityId2(), getSettingsProvider(),
                    response -> {
                        // A null response leaves the overlay visible, because emptyView is hidden
                        // only inside the non-null branch.
                        setProgressVisible(false);
                        if (response != null) {
                            openDetails(element, response.getRideHistoryDetails(), false);
                            emptyView.setVisibility(View.GONE);
                        }
                    }, error -> {
                emptyView.setVisibility(View.GONE);
                setProgressVisible(false);
            }).send();
        }
    }

    private void openDetails(@NonNull PaymentEvent element, @Nullable RideHistoryDetails details,
                             boolean noConnection) {

        // REORDER_TO_FRONT brings an existing details screen forward instead of stacking a second
        // copy.
        Intent intent = new Intent(HistoryActivity.this, HistoryDetailsActivity.class)
            .putExtra("via.rider.activities.SupportCenterActivity.EXTRA_ACTIVITY_RIDE_ID",
                element.getRideHistoryDetails().getRideId())
            .putExtra("via.rider.activities.SupportCenterActivity.EXTRA_ACTIVITY_ORIGIN", "history")
            .putExtra("via.rider.activities.SupportCenterActivity.EXTRA_ACTIVITY_INCIDENT_ORIGIN", "history")
            .putExtra("extra_history_element", element)
            .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        // The fetched details are attached only when present, so the offline path sends just the
        // element.
        if (details != null) {
            intent.putExtra("extra_history_details_element", details);
        }
        if (noConnection) {
            intent.putExtra("extra_no_connection", noConnection);
        }

        startActivityWithSlide(intent);
    }

    private void trackRideClick(PaymentEvent element) {
        // Called only for elements with non-null details, so the ride id and pickup time can be
        // read directly.
        RideHistoryDetails details = element.getRideHistoryDetails();

        Map<String, String> params = new HashMap<>();
        params.put("ride_id", String.valueOf(details.getRideId()));
        params.put("ride_timestamp", String.valueOf(details.getPickupTs()));

        AnalyticsLogger.logEvent("history_ride_click", MParticle.EventType.Other, params);
    }

    /**
     * Creates and registers the load-more listener at most once; the null check on historyObserver
     * keeps it from being registered again.
     */
    final void attachObserver() {

        if (layoutManager != null && recyclerView != null) {

            if (historyObserver == null) {

                historyObserver = new HistoryLoadMoreListener(this);

                adapter.setLoadMoreListener(historyObserver);
            }
        }
    }
}
