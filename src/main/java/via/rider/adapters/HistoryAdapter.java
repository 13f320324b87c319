/*
 * Feeds a RecyclerView of payment-history cards: each card holds the events whose eventTs formats
 * to the same simple date, and each event becomes one row whose layout depends on its type and its
 * post-ride, waived and failed flags. The constructor and addEvents store events and drop any
 * whose string form matches an already stored event, then refreshGroups sorts and regroups them.
 * onBindViewHolder sorts one group, fills the card header and asks buildEventRow for each row.
 * When a LoadMoreListener is set, one extra trailing position calls onLoadMore with the load
 * cursor, and loadingMore blocks further calls until setLoadingMore(false) is called.
 */
package via.rider.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import tours.tpmr.R;

import via.rider.ViaRiderApplication;
import via.rider.components.CustomTextView;
import via.rider.components.SizeAdjustingTextView;
import via.rider.config2.AppConfig;
import via.rider.config2.RiderAccountState;
import via.rider.frontend.entity.history.PaymentEvent;
import via.rider.frontend.entity.history.PaymentEventType;
import via.rider.frontend.entity.persona.PersonaType;
import via.rider.frontend.entity.ride.RideSupplier;
import via.rider.address.view.HistoryListener;
import via.rider.util.PaymentProfileUtils;
import via.rider.util.RideDateUtils;
import via.rider.util.ViaLogger;
import via.rider.util.address.AddressFormatter;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder> {
    private static final ViaLogger LOG = ViaLogger.create(HistoryAdapter.class);
    HistoryListener dataSource;
    /**
     * Flat store of every accepted event. refreshGroups sorts it in place, and after construction
     * it is the very list object the caller passed in.
     */
    private List<PaymentEvent> events;
    /**
     * One list per distinct formatted eventTs date, rebuilt from events by refreshGroups; adapter
     * position i maps to groupedEvents.get(i).
     */
    private List<List<PaymentEvent>> groupedEvents;
    private LoadMoreListener loadMoreListener;
    /**
     * Set true when the trailing item requests a page, and it stays true, suppressing further
     * onLoadMore calls, until setLoadingMore(false).
     */
    private boolean loadingMore;
    /**
     * Value handed to onLoadMore; it only changes through setLoadCursor.
     */
    private double loadCursor = 0.0d;
    /**
     * Together with the billing flag in AppConfig, decides whether the credit balance label and
     * value stay visible on each card.
     */
    private boolean showCreditBalance = true;

    /**
     * Icon and title resource pair for rows built by buildSimpleRow; several constants share an
     * icon but each has its own title.
     */
    protected enum RideDisplayType {
        BONUS(R.drawable.ic_history_bonus, R.string.history_bonus),
        COMPENSATION(R.drawable.ic_history_compensation, R.string.history_compensation),
        REVOKE(R.drawable.ic_history_revoke, R.string.history_revoke),
        RIDE_REFUNDED(R.drawable.ic_history_waived_ride, R.string.history_ride_refunded),
        RIDE_CHARGED(R.drawable.ic_history_recharge, R.string.history_charged),
        RIDE_CANCEL(R.drawable.ic_history_ride_cancelled, R.string.history_ride_cancelled),
        CANCELLATION_REFUNDED(R.drawable.ic_history_recharge, R.string.history_cancellation_refunded),
        CANCELLATION_CHARGED(R.drawable.ic_history_recharge, R.string.history_cancellation_charged),
        RIDE_NO_SHOW(R.drawable.ic_history_no_show, R.string.history_ride_no_show),
        NO_SHOW_REFUNDED(R.drawable.ic_history_no_show, R.string.history_ride_no_show_refunded),
        NO_SHOW_CHARGED(R.drawable.ic_history_no_show, R.string.history_no_show_charged),
        RIDE_PASSENGER_COUNT_CHANGE(R.drawable.ic_history_plus_passengers, R.string.history_passengers_count_change);
        
        private int iconRes;
        private int titleRes;

        RideDisplayType(int i, int i2) {
            this.iconRes = i;
            this.titleRes = i2;
        }

        public int getIconRes() {
            return this.iconRes;
        }

        public int getTitleRes() {
            return this.titleRes;
        }
    }

    /**
     * Implemented by the owner to fetch the next page; it receives the current loadCursor.
     */
    public interface LoadMoreListener {
        void onLoadMore(double d);
    }

    /**
     * The list must be non-null because refreshGroups sorts it. Since events is still null here,
     * filterDuplicateEvents returns the argument itself, so no deduplication happens and the
     * caller's list is stored and sorted in place.
     */
    public HistoryAdapter(List<PaymentEvent> list, HistoryListener historyListener) {
        this.events = filterDuplicateEvents(list);
        refreshGroups();
        this.dataSource = historyListener;
    }

    /**
     * Passes the body container as parent so layout params resolve, but with attachToRoot false,
     * so the caller adds the row itself.
     */
    private View inflateRow(HistoryViewHolder historyViewHolder, int i) {
        return LayoutInflater.from(historyViewHolder.bodyContainer.getContext()).inflate(i, historyViewHolder.bodyContainer, false);
    }

    /**
     * True only when event, details and supplier are all non-null and the supplier equals the
     * constant tested here; any null along the chain yields false.
     */
    private boolean isViaExpress(PaymentEvent paymentEvent) {
        return (paymentEvent == null || paymentEvent.getRideHistoryDetails() == null || paymentEvent.getRideHistoryDetails().getRideSupplier() == null || !paymentEvent.getRideHistoryDetails().getRideSupplier().equals(RideSupplier.VIA_EXPRESS)) ? false : true;
    }

    /**
     * Chooses the row builder for one event; a null return means the type has no row and
     * onBindViewHolder skips it. RIDE, RIDE_CANCEL and RIDE_NO_SHOW split into refunded, charged
     * or plain variants by the post-ride and waived flags, and RIDE can also get the full ride
     * row.
     */
    protected View buildEventRow(PaymentEvent paymentEvent, HistoryViewHolder historyViewHolder) {
        switch (paymentEvent.getPaymentEventType()) {
            case REFUND:
                return buildManualAmountRow(paymentEvent, historyViewHolder, PaymentDisplayType.REFUND);
            case RIDE_PASSENGER_COUNT_CHANGE:
                return buildSimpleRow(paymentEvent, historyViewHolder, RideDisplayType.RIDE_PASSENGER_COUNT_CHANGE);
            case RIDE:
                if (paymentEvent.isPostRide() && paymentEvent.isWaived()) {
                    return buildSimpleRow(paymentEvent, historyViewHolder, RideDisplayType.RIDE_REFUNDED);
                }
                // Not post-ride, or failed, gives the full ride row; post-ride, not waived and not
                // failed gives RIDE_CHARGED. Example: isPostRide true, isWaived false and isFailed
                // true builds the full ride row, so the failed state can be shown.
                return (!paymentEvent.isPostRide() || paymentEvent.isFailed()) ? buildRideRow(paymentEvent, historyViewHolder) : buildSimpleRow(paymentEvent, historyViewHolder, RideDisplayType.RIDE_CHARGED);
            case RIDE_CANCEL:
                if (paymentEvent.isPostRide()) {
                    if (paymentEvent.isWaived()) {
                        return buildSimpleRow(paymentEvent, historyViewHolder, RideDisplayType.CANCELLATION_REFUNDED);
                    }
                    return buildSimpleRow(paymentEvent, historyViewHolder, RideDisplayType.CANCELLATION_CHARGED);
                }
                return buildSimpleRow(paymentEvent, historyViewHolder, RideDisplayType.RIDE_CANCEL);
            case RIDE_NO_SHOW:
                if (paymentEvent.isPostRide() && paymentEvent.isWaived()) {
                    return buildSimpleRow(paymentEvent, historyViewHolder, RideDisplayType.NO_SHOW_REFUNDED);
                }
                if (paymentEvent.isPostRide()) {
                    return buildSimpleRow(paymentEvent, historyViewHolder, RideDisplayType.NO_SHOW_CHARGED);
                }
                return buildSimpleRow(paymentEvent, historyViewHolder, RideDisplayType.RIDE_NO_SHOW);
            case BONUS:
                return buildSimpleRow(paymentEvent, historyViewHolder, RideDisplayType.BONUS);
            case COMPENSATION:
                return buildSimpleRow(paymentEvent, historyViewHolder, RideDisplayType.COMPENSATION);
            case CREDIT_PURCHASE:
                return buildAmountInfoRow(paymentEvent, historyViewHolder, PaymentDisplayType.CREDIT_PURCHASE);
            case MANUAL_PAYMENT:
                return buildManualAmountRow(paymentEvent, historyViewHolder, PaymentDisplayType.MANUAL_PAYMENT);
            case REFERRAL:
                return buildReferralRow(paymentEvent, historyViewHolder);
            case REVOKE:
                return buildSimpleRow(paymentEvent, historyViewHolder, RideDisplayType.REVOKE);
            case REFUND_CREDIT:
                return buildAmountInfoRow(paymentEvent, historyViewHolder, PaymentDisplayType.REFUND_CREDIT);
            case SUBSCRIPTION_PURCHASE:
                return buildAmountInfoRow(paymentEvent, historyViewHolder, PaymentDisplayType.VIAPASS_PURCHASE);
            case SUBSCRIPTION_REFUND:
                return buildAmountInfoRow(paymentEvent, historyViewHolder, PaymentDisplayType.REFUND_VIAPASS);
            default:
                return null;
        }
    }

    @Override
    public int getItemCount() {
        List<List<PaymentEvent>> list = this.groupedEvents;
        if (list != null) {
            // One extra trailing item acts as the "load more" trigger
            return list.size() + (this.loadMoreListener != null ? 1 : 0);
        }
        return 0;
    }

    /**
     * This setter sends no change notification, even though it changes getItemCount by one.
     */
    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    @NonNull
    public HistoryViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Every holder uses the same card layout; rows are added into its body container at bind
        // time.
        return new HistoryViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.history_card, viewGroup, false));
    }

    /**
     * Stores the value passed to the next onLoadMore call; the adapter never changes it itself.
     */
    public void setLoadCursor(double d) {
        this.loadCursor = d;
    }

    /**
     * Like buildAmountInfoRow but hides the amount column. The info text is the event description
     * when non-null. Otherwise it is the info template with the formatted amount when card digits
     * are empty, and the with-card template with amount and digits when they are present.
     */
    protected View buildManualAmountRow(PaymentEvent paymentEvent, HistoryViewHolder historyViewHolder, PaymentDisplayType paymentDisplayType) {
        RiderAccountState cacheStore = ViaRiderApplication.getInstance().getCacheStore();
        View inflateRow = inflateRow(historyViewHolder, R.layout.history_card_detail_with_amount_and_info_view);
        ((ImageView) inflateRow.findViewById(R.id.ivIcon)).setImageResource(paymentDisplayType.getIconRes());
        ((CustomTextView) inflateRow.findViewById(R.id.tvTitle)).setText(getLocalizedString(paymentDisplayType.getTitleRes(), cacheStore.getViaPassMenuName()));
        ((CustomTextView) inflateRow.findViewById(R.id.tvHistoryEventPaymentAmount)).setVisibility(View.GONE);
        CustomTextView customTextView = (CustomTextView) inflateRow.findViewById(R.id.history_amount_info);
        if (paymentEvent.getEventDescription() != null) {
            customTextView.setText(paymentEvent.getEventDescription());
        } else if (TextUtils.isEmpty(paymentEvent.getCardFourDigits())) {
            // formatAmount drops the sign and divides by 100, so an amount of -2500 appears as 25.
            customTextView.setText(getLocalizedString(paymentDisplayType.getInfoRes(), formatAmount(paymentEvent.getAmount().doubleValue())));
        } else {
            customTextView.setText(getLocalizedString(paymentDisplayType.getInfoWithCardRes(), formatAmount(paymentEvent.getAmount().doubleValue()), paymentEvent.getCardFourDigits()));
        }
        applyTopPadding(inflateRow, paymentEvent);
        return inflateRow;
    }

    /**
     * Must be called with false once a page has arrived; otherwise the trailing item never
     * triggers onLoadMore again.
     */
    public void setLoadingMore(boolean z) {
        this.loadingMore = z;
    }

    @Override
    public void onBindViewHolder(HistoryViewHolder historyViewHolder, int i) {
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -2);
        // Position 0 gets the outer top margin and the middle bottom margin. The position equal to
        // the group count minus 2 with a listener, or minus 1 without, gets the middle top and
        // outer bottom margins, and all other positions get middle margins on both sides.
        if (i == 0) {
            layoutParams.setMargins((int) ViaRiderApplication.getInstance().getResources().getDimension(R.dimen.history_margin_left_rigth), (int) ViaRiderApplication.getInstance().getResources().getDimension(R.dimen.history_margin_top_bottom_first_last), (int) ViaRiderApplication.getInstance().getResources().getDimension(R.dimen.history_margin_left_rigth), (int) ViaRiderApplication.getInstance().getResources().getDimension(R.dimen.history_margin_top_bottom_middle));
        } else if (i == this.groupedEvents.size() - (this.loadMoreListener != null ? 2 : 1)) {
            layoutParams.setMargins((int) ViaRiderApplication.getInstance().getResources().getDimension(R.dimen.history_margin_left_rigth), (int) ViaRiderApplication.getInstance().getResources().getDimension(R.dimen.history_margin_top_bottom_middle), (int) ViaRiderApplication.getInstance().getResources().getDimension(R.dimen.history_margin_left_rigth), (int) ViaRiderApplication.getInstance().getResources().getDimension(R.dimen.history_margin_top_bottom_first_last));
        } else {
            layoutParams.setMargins((int) ViaRiderApplication.getInstance().getResources().getDimension(R.dimen.history_margin_left_rigth), (int) ViaRiderApplication.getInstance().getResources().getDimension(R.dimen.history_margin_top_bottom_middle), (int) ViaRiderApplication.getInstance().getResources().getDimension(R.dimen.history_margin_left_rigth), (int) ViaRiderApplication.getInstance().getResources().getDimension(R.dimen.history_margin_top_bottom_middle));
        }
        historyViewHolder.cardView.setLayoutParams(layoutParams);
        // The trailing load-more position has no group. It is hidden, and unless a load is already
        // in flight it sets loadingMore before calling onLoadMore, so a rebind during the fetch
        // does not request the page again.
        if (this.loadMoreListener != null) {
            if (i == getItemCount() - 1) {
                if (!this.loadingMore) {
                    LOG.info2("Load more");
                    historyViewHolder.itemView.setVisibility(View.GONE);
                    this.loadingMore = true;
                    this.loadMoreListener.onLoadMore(this.loadCursor);
                    return;
                }
                return;
            }
            historyViewHolder.itemView.setVisibility(View.VISIBLE);
        }
        // Sorted in place with EventTsComparator on every bind, so the stored group order changes
        // after the first bind; index 0 then supplies the header's credit balance and date.
        List<PaymentEvent> list2 = this.groupedEvents.get(i);
        if (list2 != null && !list2.isEmpty()) {
            Collections.sort(list2, new EventTsComparator(this));
            historyViewHolder.creditBalanceText.setText(list2.get(0).getCreditBalance());
            // The header prefers the first event's pickup time when it is positive, while grouping
            // uses eventTs, so the header date can differ from the date the group was keyed on.
            if (list2.get(0).getRideHistoryDetails() == null || list2.get(0).getRideHistoryDetails().getPickupTs() <= 0.0d) {
                historyViewHolder.dateText.setText(RideDateUtils.formatSimpleDate(list2.get(0).getEventTs()));
            } else {
                historyViewHolder.dateText.setText(RideDateUtils.formatSimpleDate(list2.get(0).getRideHistoryDetails().getPickupTs()));
            }
            // z records whether a row has already been added, so only the first built row loses
            // its divider; events that yield a null row do not count.
            boolean z = false;
            historyViewHolder.bodyContainer.removeAllViews();
            for (PaymentEvent paymentEvent : list2) {
                if (paymentEvent != null) {
                    View buildEventRow = buildEventRow(paymentEvent, historyViewHolder);
                    if (buildEventRow != null) {
                        // The first row of a card has no divider above it
                        if (!z && buildEventRow.findViewById(R.id.divider) != null) {
                            buildEventRow.findViewById(R.id.divider).setVisibility(View.GONE);
                        }
                        z = true;
                        historyViewHolder.bodyContainer.addView(buildEventRow);
                        // Only refund and ride-related rows get a click handler that passes the
                        // event to ItemClickListener; other types stay non-clickable. Both
                        // continue and break end the handling of this event.
                        switch (paymentEvent.getPaymentEventType()) {
                            case REFUND:
                            case RIDE_PASSENGER_COUNT_CHANGE:
                            case RIDE:
                            case RIDE_CANCEL:
                            case RIDE_NO_SHOW:
                                buildEventRow.setOnClickListener(new ItemClickListener(this, paymentEvent));
                                continue;
                            default:
                                break;
                        }
                    }
                }
            }
        }
        // The credit balance stays only when billing is enabled and showCreditBalance is true;
        // otherwise both label and value are hidden.
        if (AppConfig.BillingConfig.isBillingEnabled() && this.showCreditBalance) {
            return;
        }
        historyViewHolder.creditBalanceText.setVisibility(View.GONE);
        historyViewHolder.creditBalanceLabel.setVisibility(View.GONE);
    }

    /**
     * Full ride row with origin, destination, amount and state. Addresses are filled only when
     * both address lists are non-null and non-empty, and each uses its first entry with region
     * suffixes stripped.
     */
    protected View buildRideRow(PaymentEvent paymentEvent, HistoryViewHolder historyViewHolder) {
        View inflateRow = inflateRow(historyViewHolder, R.layout.history_card_ride_view);
        if (paymentEvent.getRideHistoryDetails() != null && paymentEvent.getRideHistoryDetails().getDestinationAddress() != null && paymentEvent.getRideHistoryDetails().getOriginAddress() != null && !paymentEvent.getRideHistoryDetails().getOriginAddress().isEmpty() && !paymentEvent.getRideHistoryDetails().getDestinationAddress().isEmpty()) {
            CustomTextView customTextView = (CustomTextView) inflateRow.findViewById(R.id.history_ride_origin);
            CustomTextView customTextView2 = (CustomTextView) inflateRow.findViewById(R.id.history_ride_destination);
            customTextView.setText(AddressFormatter.removeRegionSuffixes(paymentEvent.getRideHistoryDetails().getOriginAddress().get(0)));
            customTextView2.setText(AddressFormatter.removeRegionSuffixes(paymentEvent.getRideHistoryDetails().getDestinationAddress().get(0)));
        }
        ((ImageView) inflateRow.findViewById(R.id.ivRideIcon)).setImageResource(getRideIconRes(paymentEvent));
        CustomTextView customTextView3 = (CustomTextView) inflateRow.findViewById(R.id.tvHistoryEventPaymentAmount);
        customTextView3.setText(getAmountText(paymentEvent));
        // Default color first; the branches below may override it.
        customTextView3.setTextColor(ContextCompat.getColor(inflateRow.getContext(), R.color.history_text_dark));
        LinearLayout linearLayout = (LinearLayout) inflateRow.findViewById(R.id.history_ride_failed_container);
        // Waived rides show the raw amount string, bypassing any getAmountText override, and keep
        // the default color, while the failed container keeps its layout visibility. Failed rides
        // show the container and a red amount; otherwise the container is hidden and tintAmount
        // picks the color by sign.
        if (paymentEvent.isWaived()) {
            customTextView3.setText(paymentEvent.getAmountStr());
        } else if (paymentEvent.isFailed()) {
            linearLayout.setVisibility(View.VISIBLE);
            customTextView3.setTextColor(ContextCompat.getColor(inflateRow.getContext(), R.color.colorHistoryCardRed));
        } else {
            linearLayout.setVisibility(View.GONE);
            tintAmount(paymentEvent, customTextView3);
        }
        applyTopPadding(inflateRow, paymentEvent);
        // 8 is View.GONE and 0 is View.VISIBLE.
        inflateRow.findViewById(R.id.tvViaExpressLabel).setVisibility(!isViaExpress(paymentEvent) ? 8 : 0);
        return inflateRow;
    }

    private void applyBusinessRideVisibility(View view, PaymentEvent paymentEvent) {
        // Shows the business-ride marker when PaymentProfileUtils classes the event as a corporate
        // or self business ride.
        view.findViewById(R.id.llHistoryBusinessRide).setVisibility(PaymentProfileUtils.isCorporateOrSelfBusinessRide(paymentEvent) ? 0 : 8);
    }

    /**
     * Sorts events in place with ReverseEventTsComparator, then builds one group per distinct
     * formatted date into the same groupedEvents list object. The dates come from a HashSet with
     * no fixed order, so EventGroupComparator alone decides the final card order.
     */
    private void refreshGroups() {
        Collections.sort(this.events, new ReverseEventTsComparator(this));
        if (this.groupedEvents == null) {
            this.groupedEvents = new ArrayList();
        }
        this.groupedEvents.clear();
        for (String str : distinctDates(this.events)) {
            this.groupedEvents.add(filterByDate(str, this.events));
        }
        Collections.sort(this.groupedEvents, new EventGroupComparator(this));
    }

    /**
     * Returns only incoming events whose toString differs from every stored event, comparing each
     * new event with each stored one. Duplicates inside the incoming list itself are kept. When
     * nothing is stored yet, the incoming list object is returned as is rather than a copy.
     */
    private List<PaymentEvent> filterDuplicateEvents(List<PaymentEvent> list) {
        List<PaymentEvent> arrayList = new ArrayList<>();
        List<PaymentEvent> list2 = this.events;
        if (list2 != null && !list2.isEmpty()) {
            for (PaymentEvent paymentEvent : list) {
                if (!containsEvent(this.events, paymentEvent)) {
                    arrayList.add(paymentEvent);
                }
            }
        } else {
            arrayList = list;
        }
        return arrayList;
    }

    /**
     * Same check as isViaExpress, but for RideSupplier.SHARED_TAXI; a null anywhere in the chain
     * gives false.
     */
    private boolean isSharedTaxi(PaymentEvent paymentEvent) {
        return (paymentEvent == null || paymentEvent.getRideHistoryDetails() == null || paymentEvent.getRideHistoryDetails().getRideSupplier() == null || !paymentEvent.getRideHistoryDetails().getRideSupplier().equals(RideSupplier.SHARED_TAXI)) ? false : true;
    }

    /**
     * Fills the event time. For post-ride events with a positive pickup time it also shows that
     * ride time in tvDateForPostEvent; for any other event that field is hidden.
     */
    private void bindDateTime(View view, PaymentEvent paymentEvent) {
        bindEventTime((SizeAdjustingTextView) view.findViewById(R.id.history_event_time), paymentEvent);
        CustomTextView customTextView = (CustomTextView) view.findViewById(R.id.tvDateForPostEvent);
        if (paymentEvent.isPostRide() && paymentEvent.getRideHistoryDetails() != null && paymentEvent.getRideHistoryDetails().getPickupTs() > 0.0d) {
            customTextView.setText(RideDateUtils.formatRideOnTime(paymentEvent.getRideHistoryDetails().getPickupTs()));
            customTextView.setVisibility(View.VISIBLE);
            return;
        }
        customTextView.setVisibility(View.GONE);
    }

    /**
     * Appends non-duplicate events, regroups everything and redraws the whole list; loadingMore is
     * not reset here.
     */
    public void addEvents(List<PaymentEvent> list) {
        if (this.events == null) {
            this.events = new ArrayList();
        }
        this.events.addAll(filterDuplicateEvents(list));
        refreshGroups();
        notifyDataSetChanged();
    }

    /**
     * Dates are compared as formatted strings, so timestamps on the same formatted day collapse
     * into one key; the returned order is unspecified.
     */
    private List<String> distinctDates(List<PaymentEvent> list) {
        HashSet hashSet = new HashSet();
        for (PaymentEvent paymentEvent : list) {
            hashSet.add(RideDateUtils.formatSimpleDate(paymentEvent.getEventTs()));
        }
        return new ArrayList(hashSet);
    }

    /**
     * Compact row for status-style events: the arrow is hidden for BONUS, COMPENSATION and REVOKE
     * and shown for the rest.
     */
    protected View buildSimpleRow(PaymentEvent paymentEvent, HistoryViewHolder historyViewHolder, RideDisplayType rideDisplayType) {
        View inflateRow = inflateRow(historyViewHolder, R.layout.history_card_detail_with_amount_view);
        ((ImageView) inflateRow.findViewById(R.id.ivIcon)).setImageResource(rideDisplayType.getIconRes());
        ((CustomTextView) inflateRow.findViewById(R.id.tvTitle)).setText(rideDisplayType.getTitleRes());
        ImageView imageView = (ImageView) inflateRow.findViewById(R.id.ivArrow);
        if (rideDisplayType == RideDisplayType.BONUS || rideDisplayType == RideDisplayType.COMPENSATION || rideDisplayType == RideDisplayType.REVOKE) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
        }
        CustomTextView customTextView = (CustomTextView) inflateRow.findViewById(R.id.tvHistoryEventPaymentAmount);
        tintAmount(paymentEvent, customTextView);
        customTextView.setText(getAmountText(paymentEvent));
        applyTopPadding(inflateRow, paymentEvent);
        return inflateRow;
    }

    /**
     * Divides by 100, drops the sign and keeps at most two decimals without trailing zeros: -1250
     * gives 12.5, 1999 gives 19.99 and 300 gives 3.
     */
    private String formatAmount(double d) {
        return new DecimalFormat("0.##").format(Math.abs(d / 100.0d));
    }

    /**
     * Returns ic_history_ride_st only when the supplier is SHARED_TAXI; null details or any other
     * supplier give ic_history_ride.
     */
    public int getRideIconRes(PaymentEvent paymentEvent) {
        return (isViaExpress(paymentEvent) || !isSharedTaxi(paymentEvent)) ? R.drawable.ic_history_ride : R.drawable.ic_history_ride_st;
    }

    /**
     * Row with a tinted amount plus an info line. The title template receives getViaPassMenuName()
     * as its argument, and templates without a placeholder ignore it. The info line follows the
     * same precedence as in buildManualAmountRow.
     */
    protected View buildAmountInfoRow(PaymentEvent paymentEvent, HistoryViewHolder historyViewHolder, PaymentDisplayType paymentDisplayType) {
        RiderAccountState cacheStore = ViaRiderApplication.getInstance().getCacheStore();
        View inflateRow = inflateRow(historyViewHolder, R.layout.history_card_detail_with_amount_and_info_view);
        ((ImageView) inflateRow.findViewById(R.id.ivIcon)).setImageResource(paymentDisplayType.getIconRes());
        ((CustomTextView) inflateRow.findViewById(R.id.tvTitle)).setText(getLocalizedString(paymentDisplayType.getTitleRes(), cacheStore.getViaPassMenuName()));
        CustomTextView customTextView = (CustomTextView) inflateRow.findViewById(R.id.tvHistoryEventPaymentAmount);
        customTextView.setVisibility(View.VISIBLE);
        tintAmount(paymentEvent, customTextView);
        customTextView.setText(getAmountText(paymentEvent));
        CustomTextView customTextView2 = (CustomTextView) inflateRow.findViewById(R.id.history_amount_info);
        if (paymentEvent.getEventDescription() != null) {
            customTextView2.setText(paymentEvent.getEventDescription());
        } else if (TextUtils.isEmpty(paymentEvent.getCardFourDigits())) {
            customTextView2.setText(getLocalizedString(paymentDisplayType.getInfoRes(), formatAmount(paymentEvent.getAmount().doubleValue())));
        } else {
            customTextView2.setText(getLocalizedString(paymentDisplayType.getInfoWithCardRes(), formatAmount(paymentEvent.getAmount().doubleValue()), paymentEvent.getCardFourDigits()));
        }
        applyTopPadding(inflateRow, paymentEvent);
        return inflateRow;
    }

    /**
     * The referrer name takes priority over the referee name, and when both are empty the user
     * line keeps its layout text. getReferralDetails() must be non-null for REFERRAL events.
     */
    protected View buildReferralRow(PaymentEvent paymentEvent, HistoryViewHolder historyViewHolder) {
        View inflateRow = inflateRow(historyViewHolder, R.layout.history_card_refferal_view);
        CustomTextView customTextView = (CustomTextView) inflateRow.findViewById(R.id.tvHistoryEventPaymentAmount);
        CustomTextView customTextView2 = (CustomTextView) inflateRow.findViewById(R.id.history_referral_user);
        tintAmount(paymentEvent, customTextView);
        customTextView.setText(getAmountText(paymentEvent));
        if (!TextUtils.isEmpty(paymentEvent.getReferralDetails().getReferrerName())) {
            customTextView2.setText(getLocalizedString(R.string.history_referral_user_referrer, paymentEvent.getReferralDetails().getReferrerName()));
        } else if (!TextUtils.isEmpty(paymentEvent.getReferralDetails().getRefereeName())) {
            customTextView2.setText(getLocalizedString(R.string.history_referral_user_referee, paymentEvent.getReferralDetails().getRefereeName()));
        }
        applyTopPadding(inflateRow, paymentEvent);
        return inflateRow;
    }

    /**
     * Besides the vertical padding, this also binds date, time and the business marker, so each
     * row builder calls it once after filling its own views. Non-personal RIDE events get the
     * first/last dimension as top and bottom padding, all others the middle one; RIDE events must
     * carry ride details here.
     */
    private void applyTopPadding(View view, PaymentEvent paymentEvent) {
        bindDateTime(view, paymentEvent);
        applyBusinessRideVisibility(view, paymentEvent);
        RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.history_top_view);
        int dimensionPixelSize = (PaymentEventType.RIDE.equals(paymentEvent.getPaymentEventType()) && !PersonaType.PERSONAL.equals(paymentEvent.getRideHistoryDetails().getPersonaType())) ? view.getContext().getResources().getDimensionPixelSize(R.dimen.history_margin_top_bottom_first_last) : view.getContext().getResources().getDimensionPixelSize(R.dimen.history_margin_top_bottom_middle);
        relativeLayout.setPadding(relativeLayout.getPaddingLeft(), dimensionPixelSize, relativeLayout.getPaddingRight(), dimensionPixelSize);
    }

    private void bindEventTime(SizeAdjustingTextView sizeAdjustingTextView, PaymentEvent paymentEvent) {
        Calendar.getInstance().setTimeInMillis(Double.valueOf(paymentEvent.getEventTs()).longValue());
        sizeAdjustingTextView.setText(RideDateUtils.formatTimestamp(paymentEvent.getEventTs()));
    }

    /**
     * Colors by the sign character only: after trimming, " +5.00" starts with "+" and gets
     * colorPrimary, while anything else, including an unsigned value, gets history_text_dark.
     * getAmountStr() must be non-null.
     */
    private void tintAmount(PaymentEvent paymentEvent, CustomTextView customTextView) {
        if (paymentEvent.getAmountStr().trim().startsWith("+")) {
            customTextView.setTextColor(ContextCompat.getColor(customTextView.getContext(), R.color.colorPrimary));
        } else {
            customTextView.setTextColor(ContextCompat.getColor(customTextView.getContext(), R.color.history_text_dark));
        }
    }

    /**
     * Keeps events whose formatted date equals the key, ignoring case; refreshGroups calls it once
     * per distinct date, so each call is a full pass over all events.
     */
    private List<PaymentEvent> filterByDate(String str, List<PaymentEvent> list) {
        ArrayList arrayList = new ArrayList();
        for (PaymentEvent paymentEvent : list) {
            if (RideDateUtils.formatSimpleDate(paymentEvent.getEventTs()).equalsIgnoreCase(str)) {
                arrayList.add(paymentEvent);
            }
        }
        return arrayList;
    }

    /**
     * A null or empty list never contains the event; otherwise the scan stops at the first match.
     */
    private boolean containsEvent(List<PaymentEvent> list, PaymentEvent paymentEvent) {
        if (list == null || list.isEmpty()) {
            return false;
        }
        for (PaymentEvent paymentEvent2 : list) {
            if (isSameEvent(paymentEvent2, paymentEvent)) {
                return true;
            }
        }
        return false;
    }

    // Events are considered equal when their string forms match
    private boolean isSameEvent(PaymentEvent paymentEvent, PaymentEvent paymentEvent2) {
        return paymentEvent.toString().equals(paymentEvent2.toString());
    }

    /**
     * Protected hook for the amount text used by most row builders, so subclasses can change it.
     */
    protected String getAmountText(PaymentEvent paymentEvent) {
        return paymentEvent.getAmountStr();
    }

    /**
     * Resolves a string resource through the application instance, filling in the given format
     * arguments.
     */
    private String getLocalizedString(int i, Object... objArr) {
        return ViaRiderApplication.getInstance().getString(i, objArr);
    }

    /**
     * Marked non-recyclable so RecyclerView does not hand it to another position; onBindViewHolder
     * still clears bodyContainer before adding rows.
     */
    public static class HistoryViewHolder extends RecyclerView.ViewHolder {
        private CardView cardView;
        private LinearLayout bodyContainer = null;
        public CustomTextView dateText = null;
        public CustomTextView creditBalanceText = null;
        public CustomTextView creditBalanceLabel = null;

        public HistoryViewHolder(View view) {
            super(view);
            setIsRecyclable(false);
            this.dateText = (CustomTextView) view.findViewById(R.id.history_event_date);
            this.cardView = (CardView) view.findViewById(R.id.card_view);
            this.creditBalanceText = (CustomTextView) view.findViewById(R.id.history_event_remaining_credit_value);
            this.creditBalanceLabel = (CustomTextView) view.findViewById(R.id.history_event_remaining_credit);
            this.bodyContainer = (LinearLayout) view.findViewById(R.id.history_element_body_container);
        }
    }

    /**
     * Icon, title, info template and info-with-card template for amount rows; the constructor
     * takes them in that order, which differs from the field declaration order below.
     */
    protected enum PaymentDisplayType {
        MANUAL_PAYMENT(R.drawable.ic_history_manual_payment, R.string.history_manual_payment, R.string.history_charged_info_text, R.string.history_charged_info_text_with_card),
        REFUND(R.drawable.ic_history_refund_credit, R.string.history_manual_payment_refunded, R.string.history_refund_info_text, R.string.history_refund_info_text_with_card),
        CREDIT_PURCHASE(R.drawable.ic_history_credit_purchase, R.string.history_credit_purchase, R.string.history_charged_info_text, R.string.history_charged_info_text_with_card),
        REFUND_CREDIT(R.drawable.ic_history_refund_credit, R.string.history_refund_credit, R.string.history_refund_info_text, R.string.history_refund_info_text_with_card),
        VIAPASS_PURCHASE(R.drawable.ic_history_via_pass, R.string.history_viapass_purchase, R.string.history_charged_info_text, R.string.history_charged_info_text_with_card),
        REFUND_VIAPASS(R.drawable.ic_history_refund_credit, R.string.history_refund_viapass, R.string.history_refund_info_text, R.string.history_refund_info_text_with_card);
        
        private int iconRes;
        private int infoRes;
        private int infoWithCardRes;
        private int titleRes;

        PaymentDisplayType(int i, int i2, int i3, int i4) {
            this.iconRes = i;
            this.titleRes = i2;
            this.infoRes = i3;
            this.infoWithCardRes = i4;
        }

        private int getInfoWithCardRes() {
            return this.infoWithCardRes;
        }

        private int getInfoRes() {
            return this.infoRes;
        }

        public int getIconRes() {
            return this.iconRes;
        }

        public int getTitleRes() {
            return this.titleRes;
        }
    }
}
