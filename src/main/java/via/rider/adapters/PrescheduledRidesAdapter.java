/*
 * Shows prescheduled rides in a RecyclerView backed by a SortedList that PrescheduledRidesCallback
 * orders by opening timestamp, wrapped in a SortedList.BatchedCallback so adjacent changes reach
 * the RecyclerView merged. An optional filter day moves rides of other days from the visible
 * SortedList into hiddenRides, and the filtering flag suspends that filter while keeping the day
 * stored. Series details are kept in seriesById and looked up per row; a row whose series is
 * absent is hidden. mergeData, removeRide and removeSeries end with flushUpdates, which dispatches
 * the pending batched event and hands RideActionListener the hidden-plus-visible list and the
 * visible snapshot, while setFilterDate and setFiltering only notify the RecyclerView.
 */
package via.rider.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tours.tpmr.R;

import via.rider.components.CirclesView;
import via.rider.components.CustomTextView;
import via.rider.frontend.prescheduled.PrescheduledRide;
import via.rider.frontend.prescheduled.RecurringSeriesInfo;
import via.rider.frontend.prescheduled.TimeSlotWindow;
import via.rider.config2.AppConfig;
import via.rider.util.RideDateUtils;
import via.rider.util.FontUtils;
import via.rider.util.ViaLogger;

/**
 * Prescheduled rides adapter implementation, filling the data of the prescheduled journeys list.
 * The listener receives cancel or edit actions when a cancel or edit button is pressed.
 */
public class PrescheduledRidesAdapter extends RecyclerView.Adapter<PrescheduledRidesAdapter.RideViewHolder> {

    static final ViaLogger logger = ViaLogger.create(PrescheduledRidesAdapter.class);

    protected Context context;

    /**
     * Width of the default display in pixels, read once in the constructor; onBindViewHolder
     * measures row parts against it.
     */
    private int screenWidth;
    private int bottomPadding = 0;

    /**
     * Passed to RideDateUtils when formatting pickup times; updateData replaces it.
     */
    @Nullable
    private String timeFormat;

    /**
     * While true the filter day stays in filterDate but is not applied; see setFiltering.
     */
    private boolean filtering = false;
    private java.util.Date filterDate;
    private Map<Long, RecurringSeriesInfo> seriesById = new HashMap<Long, RecurringSeriesInfo>();

    /**
     * Rides taken out of the visible list by the day filter; not shown, but still counted by
     * getTotalCount and passed to the listener.
     */
    List<PrescheduledRide> hiddenRides = new ArrayList<PrescheduledRide>();
    /**
     * Wraps the PrescheduledRidesCallback; an event it holds back reaches the RecyclerView only on
     * dispatchLastEvent or endBatchedUpdates.
     */
    private SortedList.BatchedCallback batchedCallback;
    SortedList<PrescheduledRide> rides;

    private RideActionListener listener;

    /**
     * Needs an Activity for its WindowManager; the listener is stored before resetData runs, so it
     * is already told about the initial lists.
     */
    public PrescheduledRidesAdapter(Activity context, List<RecurringSeriesInfo> series, List<PrescheduledRide> rides, RideActionListener listener, @Nullable String timeFormat) {
        // get screen size
        WindowManager windowManager = context.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;

        this.listener = listener;
        this.context = context;
        this.timeFormat = timeFormat;

        // The SortedList gets the batched wrapper, so every list change goes through the batching.
        this.batchedCallback = new SortedList.BatchedCallback<>(new PrescheduledRidesCallback(this));
        this.rides = new SortedList<>(PrescheduledRide.class, batchedCallback);

        this.resetData(series, rides);
    }

    // Helper method to dispatch the latest event from the BatchedCallback
    private void flushUpdates() {
        // Sends the single event BatchedCallback is still holding, so the RecyclerView is up to
        // date before the listener sees the lists.
        batchedCallback.dispatchLastEvent();
        this.notifyListener();
    }

    // notify the RideActionListener callback
    private void notifyListener() {
        if (listener != null) {
            // One snapshot of the visible rides is passed both as the second argument and, after
            // the hidden rides, inside the CombinedRidesList.
            RidesSnapshot ridesSnapshot = new RidesSnapshot(this);
            this.listener.onListsChanged(new CombinedRidesList(this, ridesSnapshot), ridesSnapshot);
        }
    }

    /************************************
     * PrescheduledRidesAdapter methods *
     ***********************************/

    // Return the number of hidden and visible items in the list
    public int getTotalCount() {
        // Example: 3 rides hidden by the filter and 5 visible give 8.
        return (this.getHiddenCount() + this.getItemCount());
    }

    // Return the number of hidden items in the list
    public int getHiddenCount() {
        return (this.hiddenRides == null ? 0 : this.hiddenRides.size());
    }

    public Date getFilterDate() {
        // Falls back to the current time when no day is set, so callers always get a date even
        // with no filter.
        return this.filterDate == null ? new Date() : this.filterDate;
    }

    /**********************************
     * RecyclerView.Adapter overrides *
     *********************************/


    // Return the number of visible items in the list
    @Override
    public int getItemCount() {
        return (this.rides == null ? 0 : this.rides.size());
    }

    public boolean isFiltering() {
        return filtering;
    }

    private PrescheduledRide getItem(int position) {
        // Positions past the end give null, which onBindViewHolder treats like a ride with an
        // unknown series.
        return (position < rides.size()) ? rides.get(position) : null;
    }

    // Find the recurring series of a ride by its series id
    private RecurringSeriesInfo findSeries(PrescheduledRide ride) {
        RecurringSeriesInfo series = null;
        // A ride whose series id is not in seriesById yields null.
        if (ride != null && seriesById.containsKey(ride.getSeriesId())) {
            series = seriesById.get(ride.getSeriesId());
        }
        return series;
    }

    // Bind the data of a ride and its series to the view holder of an item
    @Override
    public void onBindViewHolder(RideViewHolder holder, int listPosition) {
        final PrescheduledRide ride = this.getItem(listPosition);
        final RecurringSeriesInfo series = this.findSeries(ride);

        // Rides whose series is unknown are not bound; their row is hidden instead.
        if (ride != null && series != null) {
            // Timestamps are in seconds; the closing time is optional and passed as null when
            // missing.
            String pickupTime = RideDateUtils.formatDateWithTemplate(this.context, new Date(ride.getPrescheduledRecurringSeriesRideDetails().getOpeningTimeSlotsTs() * 1000L), ride.getPrescheduledRecurringSeriesRideDetails().getClosingTimeSlotsTs() == null ? null : new Date(ride.getPrescheduledRecurringSeriesRideDetails().getClosingTimeSlotsTs() * 1000L), true, this.timeFormat);

            holder.pickupTime.setText(pickupTime);
            holder.pickupAddress.setText(series.getPrescheduledRecurringSeriesDetails().getOrigin().getGeocodedAddress());
            holder.dropoffAddress.setText(series.getPrescheduledRecurringSeriesDetails().getDestination().getGeocodedAddress());
            holder.timeLeftText.setText(this.formatTime(ride.getPrescheduledRecurringSeriesRideDetails()));

            // Passengers
            if (series.getPrescheduledRecurringSeriesDetails().getPassengers() != null) {
                // Unboxed only after the null check above.
                int passengers = series.getPrescheduledRecurringSeriesDetails().getPassengers();
                String label = this.context.getResources().getQuantityString(R.plurals.numberOfPassengers, passengers, Integer.valueOf(passengers));
                holder.passengersText.setText(label);
                // Only counts 1 to 4 have an icon; for any other count this switch sets none.
                switch (passengers) {
                    case 1:
                        holder.passengersIcon.setImageResource(R.drawable.ic_passengers_one_pu);
                        break;
                    case 2:
                        holder.passengersIcon.setImageResource(R.drawable.ic_passengers_two_pu);
                        break;
                    case 3:
                        holder.passengersIcon.setImageResource(R.drawable.ic_passengers_three_pu);
                        break;
                    case 4:
                        holder.passengersIcon.setImageResource(R.drawable.ic_passengers_four_pu);
                        break;
                }
            }

            // The listener field is read when the button is pressed, not when the row is bound.
            holder.cancelButton.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onCancelClicked(series, ride);
                }
            });

            // Edit scheduled ride
            holder.editLayout.setVisibility(isEditable(ride.getPrescheduledRecurringSeriesRideDetails()) ?
                    View.VISIBLE : View.GONE);

            // Editability is checked again on click, since time passes between binding and
            // pressing and the 30-minute window may have closed.
            holder.editLayout.setOnClickListener(view -> {
                if (listener != null && isEditable(ride.getPrescheduledRecurringSeriesRideDetails())) {
                    listener.onEditClicked(series, ride);
                }
            });

            // icons
            holder.pickupIcon.setImageResource(AppConfig.ProposalConfig.getPickupDetailsIconRes());
            holder.dropoffIcon.setImageResource(AppConfig.ProposalConfig.getDropoffDetailsIconRes());

            // manage layout dynamically based on content, to fill ride circles for each journey
            final int maxVerticalGap = context.getResources().getDimensionPixelOffset(R.dimen.margin_left_ab_style);
            // Measures with exact width (screen width minus four margins) and unspecified height
            // to learn the natural heights of the three rows and their icons before the row is
            // laid out.
            int maxWidth = screenWidth - 4 * maxVerticalGap;
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.EXACTLY);
            int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

            holder.calendarLayout.measure(widthMeasureSpec, heightMeasureSpec);
            holder.pickupLayout.measure(widthMeasureSpec, heightMeasureSpec);
            holder.dropoffLayout.measure(widthMeasureSpec, heightMeasureSpec);

            holder.calendarIcon.measure(widthMeasureSpec, heightMeasureSpec);
            holder.pickupIcon.measure(widthMeasureSpec, heightMeasureSpec);
            holder.dropoffIcon.measure(widthMeasureSpec, heightMeasureSpec);

            final int calendarHeight = holder.calendarLayout.getMeasuredHeight();
            final int calendarIconHeight = holder.calendarIcon.getMeasuredHeight();
            final int pickupHeight = holder.pickupLayout.getMeasuredHeight();
            final int pickupIconHeight = holder.pickupIcon.getMeasuredHeight();
            final int dropoffHeight = holder.dropoffLayout.getMeasuredHeight();
            final int dropoffIconHeight = holder.dropoffIcon.getMeasuredHeight();

            // Example with calendar row 100, calendar icon 40, pickup row 80, pickup icon 40,
            // dropoff row 80 and dropoff icon 40 px: pickupDotsLeft 70, pickupDotsRight 60,
            // dropoffDotsLeft 160, dropoffDotsRight 200.
            final int pickupDotsLeft = (calendarHeight + calendarIconHeight) / 2;
            final int pickupDotsRight = (pickupHeight + pickupIconHeight) / 2;
            final int dropoffDotsLeft = pickupDotsRight + calendarHeight;
            final int dropoffDotsRight = (dropoffHeight - dropoffIconHeight) / 2 + pickupHeight + calendarHeight;

            RelativeLayout.LayoutParams layoutParamsFirst = (RelativeLayout.LayoutParams) holder.circlesFirst.getLayoutParams();
            // In the example: height 100 - 70 + 20 = 50 with top margin 70, so the first dots run
            // from 70 to 120 px.
            layoutParamsFirst.height = calendarHeight - pickupDotsLeft + (pickupHeight - pickupIconHeight) / 2;
            layoutParamsFirst.setMargins(0, pickupDotsLeft, 0, 0);
            holder.circlesFirst.setLayoutParams(layoutParamsFirst);

            RelativeLayout.LayoutParams layoutParamsSecond = (RelativeLayout.LayoutParams) holder.circlesSecond.getLayoutParams();
            // In the example: height 200 - 160 = 40 from a top margin of 160.
            layoutParamsSecond.height = dropoffDotsRight - dropoffDotsLeft;
            layoutParamsSecond.setMargins(0, dropoffDotsLeft, 0, 0);
            holder.circlesSecond.setLayoutParams(layoutParamsSecond);

            // add bottom padding for the last element
            boolean isLast = (listPosition == (this.getItemCount() - 1));
            // Every other row is set back to zero padding, as holders are recycled between
            // positions.
            holder.itemView.setPadding(0, 0, 0, isLast ? this.bottomPadding : 0);
            // Made visible again because a recycled holder may have been hidden by the else
            // branch.
            holder.itemView.setVisibility(View.VISIBLE);
        } else {
            holder.itemView.setVisibility(View.GONE);
        }

    }

    // Create a new ViewHolder
    @Override
    public RideViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RideViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.prescheduled_ride_item, parent, false), this.context);
    }

    private String formatTime(TimeSlotWindow window) {
        // Relative to now, from the seconds timestamp scaled to milliseconds.
        return RideDateUtils.formatRelativeTime(this.context, window.getOpeningTimeSlotsTs() * 1000L);
    }

    private void refreshItem(int index) {
        // Ignores indexes outside the visible list, such as -1 when it was empty.
        if (index >= 0 && index < this.getItemCount()) {
            this.notifyItemChanged(index);
        }
    }

    private boolean isEditable(@NonNull TimeSlotWindow timeWindow) {
        long timeLeft = timeWindow.getOpeningTimeSlotsTs() * 1000L - System.currentTimeMillis();
        // 30 * 60 * 1000 = 1,800,000 ms, so a ride is editable only while its opening time is at
        // least 30 minutes away.
        return (timeLeft >= 30 * 60 * 1000);
    }

    /**
     * Remove rides of the given series that are missing from the new data; other series' rides are not in it
     */
    private void removeMissing(List<RecurringSeriesInfo> series, List<PrescheduledRide> newRides) {
        // Remove missing rides from the list
        List<PrescheduledRide> missingItems = new ArrayList<>();
        // Ids of the series being updated; rides of any other series are kept even though newRides
        // lacks them.
        List<Long> seriesIds = new ArrayList<>();
        for (RecurringSeriesInfo s : series) {
            seriesIds.add(s.getId());
        }

        for (int i = 0; i < this.rides.size(); i++) {
            // Matching uses List.contains, so PrescheduledRide.equals decides; hidden rides are
            // not looked at here.
            if (!newRides.contains(this.rides.get(i)) && seriesIds.contains(this.rides.get(i).getSeriesId())) {
                missingItems.add(this.rides.get(i));
            }
        }

        // Collected first and removed afterwards, because removing inside the index loop would
        // shift later rides and skip some.
        if (!missingItems.isEmpty()) {

            for (PrescheduledRide r : missingItems) {
                this.rides.remove(r);
            }
        }
        // Runs even when nothing was removed, so in mergeData the listener is called here and
        // again at the end.
        this.flushUpdates();
    }

    private void resetData(@NonNull List<RecurringSeriesInfo> series, @NonNull List<PrescheduledRide> rides) {
        // Holds the SortedList events until endBatchedUpdates, so clearing and refilling reach the
        // RecyclerView merged instead of one event per ride.
        this.rides.beginBatchedUpdates();

        this.hiddenRides.clear();
        this.seriesById.clear();

        if (series != null && !series.isEmpty()) {
            // Prepare a map of the series per ride, for quicker access
            for (RecurringSeriesInfo s : series) {
                this.seriesById.put(s.getId(), s);
            }
        }

        // Every previous visible and hidden ride is dropped; the new rides all start visible.
        this.rides.clear();
        this.rides.addAll(rides);

        // Reapplies a kept filter day so the new rides are split into visible and hidden again;
        // skipped while filtering is on.
        if (this.filterDate != null && !this.filtering) {
            // reapply existing filtering date
            this.setFilterDate(this.filterDate);
        }

        this.rides.endBatchedUpdates();
        this.flushUpdates();
    }

    public void updateData(@NonNull List<RecurringSeriesInfo> series, @NonNull List<PrescheduledRide> rides, boolean resetData, @Nullable String timeFormat) {
        // Stored before merging so rows rebound by the merge use the new format.
        this.timeFormat = timeFormat;
        this.mergeData(series, rides, resetData);
    }

    public void mergeData(@NonNull List<RecurringSeriesInfo> series, @NonNull List<PrescheduledRide> rides, boolean resetData) {
        // resetData replaces everything; otherwise rides of the given series missing from the new
        // list are removed and the new rides are merged in.
        if (resetData) {
            this.resetData(series, rides);
        } else {
            this.removeMissing(series, rides);

            // Prepare a map of the series per ride, for quicker access
            if (series != null && !series.isEmpty()) {
                for (RecurringSeriesInfo s : series) {
                    // Replaces the entry for each given id; series not passed in keep their old
                    // entries.
                    this.seriesById.remove(s.getId());
                    this.seriesById.put(s.getId(), s);
                }
            }

            // An edited ride's copy sorts by its old time: it takes its new place first
            for (PrescheduledRide p : rides) {
                for (int i = 0; i < this.rides.size(); i++) {
                    if (this.rides.get(i).equals(p)) {
                        this.rides.updateItemAt(i, p);
                        break;
                    }
                }
                if (this.hiddenRides.contains(p)) {
                    // Keeps the newer copy of a hidden ride, so it shows current data when the
                    // filter lifts.
                    this.hiddenRides.set(this.hiddenRides.indexOf(p), p);
                }
            }

            // As in resetData, the day filter applies only while filtering is off.
            if (this.filterDate == null || this.filtering) {
                // SortedList updates a ride it already holds (compare gives 0 and areItemsTheSame
                // is true) instead of adding it twice.
                this.rides.addAll(rides);
            } else {
                // filter rides against the filterDate
                for (PrescheduledRide p : rides) {
                    // With a filter, a ride on the filter day is shown; every other ride is
                    // removed from the visible list and added to hidden once.
                    if (RideDateUtils.isSameDay(this.filterDate, new Date(p.getPrescheduledRecurringSeriesRideDetails().getOpeningTimeSlotsTs() * 1000L))) {
                        // A ride on the filter day leaves hiddenRides and is added to, or updated
                        // in, the visible list.
                        this.hiddenRides.remove(p);
                        this.rides.add(p);
                    } else {
                        // Rides of any other day leave the visible list.
                        this.rides.remove(p);
                        if (!this.hiddenRides.contains(p)) {
                            this.hiddenRides.add(p);
                        }
                    }
                }
            }
            this.flushUpdates();
        }
    }

    public void removeRide(@NonNull PrescheduledRide ride) {
        // SortedList.remove locates the ride through the callback's compare and areItemsTheSame,
        // so a copy with the same ids and opening time is found.
        this.rides.remove(ride);
        this.flushUpdates();
    }

    public void removeSeries(@NonNull RecurringSeriesInfo series) {
        // Visible rides of the series are matched by series id, collected, and removed after the
        // scan so indexes stay stable during it.
        if (series != null && this.rides.size() > 0) {
            List<PrescheduledRide> missing = new ArrayList<>();
            for (int i = 0; i < this.rides.size(); i++) {
                if (this.rides.get(i).getSeriesId().equals(series.getId())) {
                    missing.add(this.rides.get(i));
                }
            }

            if (!missing.isEmpty()) {
                for (PrescheduledRide p : missing) {
                    this.rides.remove(p);
                }
            }
        }
        if (series != null) {
            // Hidden rides are removed by index from the end backwards, so the indexes still to
            // visit stay valid after each removal.
            for (int i = this.hiddenRides.size() - 1; i >= 0; i--) {
                if (this.hiddenRides.get(i).getSeriesId().equals(series.getId())) {
                    this.hiddenRides.remove(i);
                }
            }
        }
        // Notifies even when the series had no rides.
        this.flushUpdates();
    }

    public void setFiltering(boolean filtering) {
        this.filtering = filtering;
        Date tmpDate = this.filterDate; // Switch of the filtering without affecting the state of the filterDate
        // Turning filtering on shows every hidden ride through setFilterDate(null), which also
        // clears filterDate, so the day is put back right after; turning it off reapplies that
        // day. Example: with 3 rides hidden for day D, turning on shows all 3 and turning off
        // hides them again.
        if (filtering) {
            this.setFilterDate((Date) null);
            this.filterDate = tmpDate;
        } else {
            this.setFilterDate(tmpDate);
        }
    }

    public void setFilterDate(Date date) {
        // Last visible index before the change; it and the new last index are refreshed at the end
        // so the bottom padding moves to the new last row.
        int tempSize = this.getItemCount() - 1;

        this.filterDate = date;

        // Add the hidden elements
        if (!this.hiddenRides.isEmpty()) {
            // Every hidden ride returns to the visible list first, so a new day is always applied
            // to the full set of rides.
            this.rides.addAll(this.hiddenRides);
            // flush only the remaining SortedList events, as the callback was called prematurely
            this.batchedCallback.dispatchLastEvent();
        }

        if (date == null) {
            // Clear the hidden list after the rides were unfiltered
            this.hiddenRides.clear();
        } else {
            if (this.getItemCount() > 0) {
                PrescheduledRide ride;
                // Rebuilt from scratch by scanning the visible list, which at this point holds
                // every ride.
                this.hiddenRides.clear();

                for (int i = 0; i < this.rides.size(); i++) {
                    // Check the date of each ride
                    ride = rides.get(i);
                    // A ride is hidden when its opening time, scaled from seconds to milliseconds,
                    // falls on a different day than date.
                    if (!RideDateUtils.isSameDay(date, new Date(ride.getPrescheduledRecurringSeriesRideDetails().getOpeningTimeSlotsTs() * 1000L))) {
                        this.hiddenRides.add(ride);
                    }
                }

                // Remove all newly hidden rides from the list
                if (!this.hiddenRides.isEmpty()) {
                    // Removed only after the scan, since removing while indexing rides would shift
                    // positions.
                    for (PrescheduledRide p : this.hiddenRides) {
                        this.rides.remove(p);
                    }
                    // flush only the remaining SortedList events, as the callback was called prematurely
                    this.batchedCallback.dispatchLastEvent();
                }
            }
        }
        // Only the RecyclerView is notified by this method; RideActionListener is not called.
        this.refreshItem(tempSize);
        this.refreshItem(this.getItemCount() - 1);
    }

    // Set a bottom padding of a given size to the last element of the adapter
    public void setBottomPadding(int padding) {
        // Read during binding, so it shows only once the last row is rebound.
        this.bottomPadding = padding;
    }

    /***************************************
     * Static classes and Custom Listeners *
     ***************************************/

    public static class RideViewHolder extends RecyclerView.ViewHolder {

        private CustomTextView pickupTime;
        private CustomTextView pickupAddress;
        private CustomTextView dropoffAddress;
        private CustomTextView cancelButton;
        private CirclesView circlesFirst;
        private CirclesView circlesSecond;
        private ImageView calendarIcon;
        private ImageView pickupIcon;
        private ImageView dropoffIcon;
        private View calendarLayout;
        private View pickupLayout;
        private View dropoffLayout;
        private CustomTextView timeLeftText;
        private ImageView passengersIcon;
        private TextView passengersText;
        private RelativeLayout editLayout;

        /**
         * Typefaces are set once per holder here, not on each bind.
         */
        public RideViewHolder(View itemView, Context context) {
            super(itemView);
            this.pickupTime = (CustomTextView) itemView.findViewById(R.id.tvPickupTime);
            this.pickupAddress = (CustomTextView) itemView.findViewById(R.id.tvPickupAddress);
            this.dropoffAddress = (CustomTextView) itemView.findViewById(R.id.tvDropoffAddress);
            this.cancelButton = (CustomTextView) itemView.findViewById(R.id.tvCancelJourney);
            this.circlesFirst = (CirclesView) itemView.findViewById(R.id.circlesViewFirst);
            this.circlesSecond = (CirclesView) itemView.findViewById(R.id.circlesViewSecond);
            this.calendarIcon = (ImageView) itemView.findViewById(R.id.ivCalendar);
            this.pickupIcon = (ImageView) itemView.findViewById(R.id.ivPickup);
            this.dropoffIcon = (ImageView) itemView.findViewById(R.id.ivDropoff);
            this.calendarLayout = itemView.findViewById(R.id.llCalendar);
            this.dropoffLayout = itemView.findViewById(R.id.rlDropoff);
            this.pickupLayout = itemView.findViewById(R.id.rlPickupView);
            this.timeLeftText = (CustomTextView) itemView.findViewById(R.id.tvTimeLeft);
            this.passengersIcon = (ImageView) itemView.findViewById(R.id.ivPassengersCount);
            this.passengersText = (TextView) itemView.findViewById(R.id.tvPassengersCount);
            this.editLayout = (RelativeLayout) itemView.findViewById(R.id.rlEditScheduledRide);

            this.timeLeftText.setTypeface(FontUtils.loadTypeface(context, context.getResources().getString(R.string.typeface_medium)));
            this.passengersText.setTypeface(FontUtils.loadTypeface(context, context.getResources().getString(R.string.typeface_medium)));
        }
    }

    // a defined listener for cancel or edit actions on the pendingrides/recurringSeries list
    public interface RideActionListener {
        /**
         * allRides holds the hidden rides followed by the visible ones; visibleRides is the
         * visible list in sorted order.
         */
        void onListsChanged(List<PrescheduledRide> allRides, List<PrescheduledRide> visibleRides);

        /**
         * Called from a row's edit button with that row's series and ride, only while the ride is
         * still editable.
         */
        void onEditClicked(RecurringSeriesInfo series, PrescheduledRide ride);

        void onCancelClicked(RecurringSeriesInfo series, PrescheduledRide ride);
    }
}
