/*
 * Shows ride proposals in a RecyclerView, one row per StatusHolder, and turns taps into selection
 * or booking callbacks. Three lists are kept: initialItems in the given order, sortedItems where a
 * selection made below the collapsed rows is moved to the top, and visibleItems, a clone of
 * whichever list matches the expanded state. A tap notifies the ProposalListener and marks the
 * tapped proposal as the only enabled holder in both backing lists. It then reorders sortedItems
 * if needed and calls updateData, which diffs visibleItems against the target list and dispatches
 * the changes. Binding sets the icon, price, ETA, QR badge, talkback text and selection styling.
 */
package via.rider.adapters;

import static via.rider.AppDefaults.HALF_FRACTION;
import static via.rider.AppDefaults.MAX_FRACTION;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieValueCallback;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import tours.tpmr.R;

import via.rider.ViaRiderApplication;
import via.rider.components.CustomTextView;
import via.rider.components.MultipleFamilyTypeface;
import via.rider.components.proposal.DrawableResIcon;
import via.rider.components.proposal.LottieProposalIcon;
import via.rider.components.proposal.ProposalIcon;
import via.rider.components.proposal.ProposalType;
import via.rider.config2.AppConfig;
import via.rider.controllers.ProposalsPresenter;
import via.rider.address.view.ProposalDiffCallback;
import via.rider.frontend.entity.proposal.DoEtaText;
import via.rider.frontend.entity.ride.PricingRideType;
import via.rider.frontend.entity.ride.RideInfo;
import via.rider.frontend.entity.ride.RideSupplier;
import via.rider.model.StatusHolder;
import via.rider.repository.ABTestingRepository;
import via.rider.util.FontUtils;
import via.rider.util.Optional;
import via.rider.util.SupplierUtils;
import via.rider.util.ViaLogger;

/**
 * Rows are bound from visibleItems only; initialItems and sortedItems are the sources that
 * updateData copies into it.
 */
public class ProposalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final ViaLogger logger = ViaLogger.create(ProposalAdapter.class);

    protected Activity activity;
    /**
     * Rows currently shown; always refilled by cloneItems from initialItems (expanded) or
     * sortedItems (collapsed), so its indexes are the adapter positions.
     */
    private List<StatusHolder> visibleItems = new ArrayList<>();

    /**
     * Proposals in the order passed to the constructor; the expanded view shows this order.
     */
    private List<StatusHolder> initialItems = new ArrayList<>();

    /**
     * Collapsed order: equal to initialItems unless a proposal at index collapsedCount or later
     * was selected while expanded, in which case that proposal is moved to index 0.
     */
    private List<StatusHolder> sortedItems = new ArrayList<>();
    private boolean outOfZone = false;
    private AccessibilityManager accessibilityManager;
    /**
     * Number of leading rows that count as the collapsed part; selections below this index trigger
     * the move-to-top in sortedItems.
     */
    private int collapsedCount;
    private ProposalListener listener;

    private RecyclerView recyclerView;

    /**
     * Last value passed to updateData; the click handler uses it to decide whether sortedItems
     * must be rebuilt.
     */
    private boolean expanded = false;
    /**
     * Set to false as soon as a booking is sent, so later taps skip the listener until
     * setClickEnabled(true) is called; selection marking still runs.
     */
    private boolean clickEnabled = true;

    /**
     * Position of the previous tap handled while clicks were enabled; a second tap on the same row
     * with the arrow visible books instead of selecting. Because it starts at 0, a first tap on
     * row 0 books directly.
     */
    private int lastPosition = 0;

    private final String shortDoEtaKey = "short_do_eta";

    private boolean showFullList;

    private Set<Long> proposalIds = new HashSet<>();

    /**
     * The caller's holders go into initialItems as given, while visibleItems and sortedItems get
     * clones, so setEnabled calls on the visible copies do not reach initialItems.
     */
    public ProposalAdapter(Activity activity, List<StatusHolder> items, ProposalListener listener, boolean outOfZone, int collapsedCount, boolean showFullList) {
        this.activity = activity;
        this.proposalIds = new HashSet<>();
        accessibilityManager = (AccessibilityManager) ViaRiderApplication.getInstance().getSystemService(Context.ACCESSIBILITY_SERVICE);
        this.collapsedCount = collapsedCount;
        this.listener = listener;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.outOfZone = outOfZone;
        this.showFullList = showFullList;
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        initialItems.addAll(items);
        cloneItems(initialItems, visibleItems);
        cloneItems(initialItems, sortedItems);
    }

    public StatusHolder getItem(int position) {
        // Throws for an out-of-range position; the null check covers only the list reference.
        return visibleItems == null ? null : visibleItems.get(position);
    }

    @Override
    public int getItemCount() {
        return visibleItems == null ? 0 : visibleItems.size();
    }

    @Override
    public long getItemId(int i) {
        // Returns -1 for a row whose holder or status is null, so placeholder rows share that id.
        return visibleItems.get(i) != null && visibleItems.get(i).getStatus() != null ? visibleItems.get(i).getStatus().getProposal().getProposalId() : -1;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept so the click handler can turn the tapped view into an adapter position at click
        // time instead of using the bound position, which may be stale after moves.
        this.recyclerView = recyclerView;
    }

    @SuppressLint({"CheckResult", "RestrictedApi"})
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        ProposalViewHolder viewHolder = (ProposalViewHolder) holder;
        // A null status means the row is shown as an unavailable placeholder in the else branch at
        // the end.
        PricingRideType proposalItem = getItem(position) != null ? getItem(position).getStatus() : null;

        if (proposalItem != null && proposalItem.getProposal() != null) {

            /* Selected (clicked) item */
            final boolean selected = getItem(position).isEnabled() && getItemCount() > 1;

            boolean shared = proposalItem.getRideSupplier() == RideSupplier.SHARED_TAXI;

            // With one row, tapping does nothing unless billing is enabled, in which case the tap
            // can reach the booking path.
            viewHolder.clickableArea.setEnabled(getItemCount() > 1 || AppConfig.BillingConfig.isBillingEnabled());

            // Duplicating parent state makes the icon and content follow the clickable area's
            // selected state; with a single row this is off and the icon is forced selected
            // instead.
            viewHolder.proposalIcon.setDuplicateParentStateEnabled(getItemCount() > 1);
            if (getItemCount() == 1) {
                viewHolder.proposalIcon.setSelected(true);
            }
            viewHolder.contentLayout.setDuplicateParentStateEnabled(getItemCount() > 1);
            bindProposalType(proposalItem, viewHolder);

            /* Set arrow visibility */
            viewHolder.arrowIcon.setVisibility(getItemCount() < 1 || !AppConfig.BillingConfig.isBillingEnabled() || showFullList ? View.INVISIBLE : View.VISIBLE);

            /* Set the background according to the item selection state for shared taxi or regular one */
            viewHolder.clickableArea.setBackgroundResource(shared ? R.drawable.proposal_background_st : R.drawable.proposal_background);

            /* Set the state that determines what background to use when the item is selected or not */
            viewHolder.clickableArea.setSelected(selected);

            // An empty or unreachable pickup ETA leaves the ETA view with whatever text it already
            // holds.
            final String eta = SupplierUtils.getOrNull(() -> proposalItem.getProposal().getRideInfo().getPickup().getEtaDescription());
            if (!TextUtils.isEmpty(eta)) {
                viewHolder.etaText.setText(eta);
            }

            final Optional<Integer> qrCode = SupplierUtils.toOptional(() -> getItem(position)
                    .getStatus()
                    .getProposal()
                    .getRideInfo()
                    .getVanInfo()
                    .getQrCode());

            // Both the QR code and this flag are needed to show the marker; a missing flag counts
            // as false.
            final Boolean isQrBadgeDisplayed = SupplierUtils.getOrDefault(() -> getItem(position).getStatus().getProposal().isQrBadgeDisplayed(), false);
            viewHolder.qrMarker.setVisibility(qrCode.isPresent() && isQrBadgeDisplayed ? View.VISIBLE : View.GONE);

            // Plain price text; may be empty when the server sends no cost string and no fallback
            // applies.
            final String priceText = getRideCostText(proposalItem);
            final String originalPriceText = SupplierUtils.getOrNull(() -> proposalItem.getProposal().getRideInfo().getOriginalPriceAsString());

            final ABTestingRepository abTestingRepository = new ABTestingRepository(viewHolder.priceText.getContext());
            // The struck-through original price is shown only when the server sends one and this
            // A/B flag is on.
            final boolean isOriginalProposalAB = abTestingRepository.isABBooleanEnabled("proposalOriginalPrice", false);

            final Context context = viewHolder.itemView.getContext();

            if (!TextUtils.isEmpty(originalPriceText) && isOriginalProposalAB) {

                // The spans below assume the resource string starts with the original price: for
                // an original price "$20" (length 3), characters 0 to 3 get strikethrough, light
                // typeface, the secondary color and smaller size, and everything from index 3 to
                // the end gets the bold typeface.
                SpannableString spannableProposalPrice = new SpannableString(context.getString(R.string.pricing_view_cost, originalPriceText, priceText));
                final int discountEndIndex = originalPriceText.length();
                final int priceEndIndex = spannableProposalPrice.length();

                spannableProposalPrice.setSpan(new StrikethroughSpan(), 0, originalPriceText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                spannableProposalPrice.setSpan(new MultipleFamilyTypeface(context.getString(R.string.typeface_light), FontUtils.getTypeface(context, R.string.typeface_light)), 0, discountEndIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                spannableProposalPrice.setSpan(new ForegroundColorSpan(ContextCompat.getColor(holder.itemView.getContext(), R.color.proposal_distance_color)), 0, discountEndIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                spannableProposalPrice.setSpan(new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(R.dimen.original_price_text_size)), 0, discountEndIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                spannableProposalPrice.setSpan(new MultipleFamilyTypeface(context.getString(R.string.typeface_bold), FontUtils.getTypeface(context, R.string.typeface_bold)), discountEndIndex, priceEndIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                viewHolder.priceText.setText(spannableProposalPrice);
                // A new layout listener is added on every bind; it receives the plain price text
                // and the proposal for its own handling.
                viewHolder.priceText.getViewTreeObserver().addOnGlobalLayoutListener(new EllipsisPriceListener(this, viewHolder, priceText, context, proposalItem));

            } else {

                FontUtils.applyTypeface(context, context.getString(R.string.typeface_bold), viewHolder.priceText);
                viewHolder.priceText.setText(priceText);
            }

            String rideCategoryLabel = proposalItem.getRideCategoryLabel();
            if (!TextUtils.isEmpty(rideCategoryLabel)) {
                viewHolder.proposalTypeText.setText(rideCategoryLabel);
                viewHolder.proposalTypeText.setVisibility(View.VISIBLE);
            } else {
                viewHolder.proposalTypeText.setVisibility(View.GONE);
            }

            viewHolder.clickableArea.setOnClickListener(v -> {
                // Position is read when the tap happens, so the handler stays correct after rows
                // move; NO_POSITION means the view is no longer attached to an adapter position.
                int clickedPosition = recyclerView.getChildAdapterPosition(v);
                logger.debug2("clicked_pos = " + clickedPosition);
                if (clickedPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                if (clickEnabled) {
                    if (listener != null) {
                        // Booking needs the arrow to be visible and the same row to be tapped
                        // twice in a row, for example tap row 2 to select it, then tap row 2 again
                        // to book.
                        if (viewHolder.arrowIcon.getVisibility() == View.VISIBLE && clickedPosition == lastPosition) {
                            clickEnabled = false;
                            listener.onProposalBooked(proposalItem, clickedPosition);

                        } else {
                            // Tapping the already selected row without the booking conditions does
                            // not notify the listener again.
                            if (!selected) {
                                listener.onProposalSelected(proposalItem, clickedPosition);
                            }
                        }
                        lastPosition = clickedPosition;
                    }
                }
                // The id is read from visibleItems with the click-time position, before the
                // backing lists are changed.
                final Long proposalId = visibleItems.get(clickedPosition).getStatus().getProposal().getProposalId();
                // Both backing lists are marked in sequence, initialItems then sortedItems; each
                // success function replaces the field with the freshly collected list of the same
                // holders, now with only the tapped proposal enabled.
                Completable.concatArray(applyProposalSelection(initialItems, items -> {
                    logger.debug2("UPDATE mInitialItems");
                    ProposalAdapter.this.initialItems = items;
                    return Completable.complete();
                }, proposalId), applyProposalSelection(sortedItems, items -> {
                    logger.debug2("UPDATE mSortedItems");
                    ProposalAdapter.this.sortedItems = items;
                    return Completable.complete();
                }, proposalId)).subscribe(() -> {
                    logger.debug2("UPDATE COMPLETED");
                    if (expanded) {
                        // A pick at or below the collapsed boundary while expanded moves that
                        // proposal to the top of the collapsed order. Example with collapsedCount
                        // 2 and expanded rows A, B, C, D: tapping D (position 3) makes sortedItems
                        // D, A, B, C. The index is valid in sortedItems because, when expanded,
                        // visibleItems is a clone of initialItems.
                        if (clickedPosition >= collapsedCount) {

                            cloneItems(initialItems, sortedItems);

                            StatusHolder selectedItem = sortedItems.get(clickedPosition);
                            sortedItems.remove(clickedPosition);
                            sortedItems.add(0, selectedItem);

                            // Debug logging of both orders only; no list is changed here.
                            Observable.fromIterable(initialItems)
                                    .map(item -> Observable.just(item != null && item.getStatus() != null ? String.valueOf(item.getStatus().getProposal().getProposalId()) : "null"))
                                    .toList()
                                    .subscribe(result -> {
                                        logger.debug2("onBindViewHolder, initial = " + result.toString());
                                    });

                            Observable.fromIterable(sortedItems)
                                    .map(item -> Observable.just(item != null && item.getStatus() != null ? String.valueOf(item.getStatus().getProposal().getProposalId()) : "null"))
                                    .toList()
                                    .subscribe(result -> {
                                        logger.debug2("onBindViewHolder, sorted = " + result.toString());
                                    });

                        } else {
                            // A pick inside the collapsed range restores the original order for
                            // the collapsed view.
                            cloneItems(initialItems, sortedItems);
                        }
                    }
                    // Rebuilds visibleItems for the current mode, so the new selection is shown
                    // even when the collapsed view is active.
                    updateData(expanded);
                });
            });

            // The talkback hint differs: a selected row tells the user a double tap books, an
            // unselected one tells them to select first.
            if (selected) {
                String contentDescription = ProposalsPresenter.getSelectionAnnouncement(proposalItem, false)
                        + activity.getResources().getString(R.string.talkback_divider)
                        + activity.getResources().getString(R.string.talkback_proposal_double_tap_to_book);
                viewHolder.clickableArea.setContentDescription(contentDescription);

            } else {
                String contentDescription = ProposalsPresenter.getSelectionAnnouncement(proposalItem, false)
                        + activity.getResources().getString(R.string.talkback_divider)
                        + activity.getResources().getString(R.string.talkback_proposal_select_and_then_book);
                viewHolder.clickableArea.setContentDescription(contentDescription);
            }

            // The Lottie icon is tinted white on a selected row and with the default text color
            // otherwise, applied to every layer under "animation_layer".
            int color =  selected ? R.color.white : R.color.tipping_option_default_text_color;

            viewHolder.proposalIconAnimation.addValueCallback(
                    new KeyPath("animation_layer", "**"),
                    LottieProperty.COLOR_FILTER,
                    new LottieValueCallback<>(new PorterDuffColorFilter(ContextCompat.getColor(viewHolder.itemView.getContext(), color), PorterDuff.Mode.SRC_ATOP)));


            // With touch exploration on, focus moves to the selected row so screen-reader users
            // land on it.
            if (selected && accessibilityManager.isTouchExplorationEnabled()) {
                viewHolder.clickableArea.requestFocus();
                viewHolder.clickableArea.requestFocusFromTouch();
            }

            viewHolder.itemView.getViewTreeObserver().addOnGlobalLayoutListener(new BreakdownLayoutListener(this, viewHolder, proposalItem));

        } else {
            // Placeholder for a missing proposal: row disabled, default icon, an out-of-zone or
            // not-available message chosen by outOfZone, and a "not available" price.
            viewHolder.clickableArea.setEnabled(false);
            logger.debug2("proposalContainer = " + proposalItem);
            viewHolder.bindProposalIcon(ProposalType.VIA_PROPOSAL.getIcon());
            viewHolder.proposalIcon.setEnabled(false);
            viewHolder.etaText.setText(activity.getString(outOfZone ? R.string.proposal_out_of_via_zone : R.string.proposal_via_not_available));
            viewHolder.priceText.setText(activity.getString(R.string.proposal_na));
            viewHolder.arrowIcon.setVisibility(View.INVISIBLE);
            viewHolder.proposalTypeText.setVisibility(View.INVISIBLE);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.proposal_item, parent, false);
        return new ProposalViewHolder(itemView);
    }

    @SuppressLint("CheckResult")
    private void cloneItems(final List<StatusHolder> sourceList, final List<StatusHolder> targetList) {
        // Clears the target first, then appends clone() of each source holder in order; an empty
        // source leaves the target empty. Without a scheduler the subscribe runs synchronously, so
        // the target is filled when this returns.
        targetList.clear();
        Observable.fromIterable(sourceList)
                .map(StatusHolder::clone)
                .toList()
                .subscribe((Consumer<List>) targetList::addAll);
    }

    private String getRideCostText(PricingRideType proposalItem) {
        // The server's cost string takes priority; the fallback below formats the numeric cost
        // only when the string is empty, the supplier is not a shared taxi and the cost is
        // positive.
        String rideCostText = proposalItem.getProposal().getRideInfo().getRideCostAsString();

        if (TextUtils.isEmpty(rideCostText)
                && proposalItem.getRideSupplier() != RideSupplier.SHARED_TAXI
                && proposalItem.getProposal().getRideInfo().getRideCost() != null
                && proposalItem.getProposal().getRideInfo().getRideCost() > 0) {

            // The cost is divided by 100.0 before formatting, so a value of 1250 is formatted as
            // 12.5 with the currency placed by the proposal_cost string.
            double rideCost = BigDecimal.valueOf(proposalItem.getProposal().getRideInfo().getRideCost() / 100.0).doubleValue();
            rideCostText = String.format(activity.getString(R.string.proposal_cost), proposalItem.getCurrency(), String.format(activity.getResources().getString(R.string.proposal_cost_formatter), rideCost));
        }
        return rideCostText;
    }

    /**
     * Shows the drop-off ETA and toll texts according to the ride cost, toll and drop-off ETA of the ride.
     */
    final void bindEtaAndToll(PricingRideType proposalItem, ProposalAdapter.ProposalViewHolder holder) {
        RideInfo rideInfo = proposalItem.getProposal().getRideInfo();
        String costText = rideInfo.getRideCostAsString();
        String tollRoadText = rideInfo.getTollRoadText();
        // The A/B variable names which short drop-off ETA variant to show; an empty name means no
        // short text.
        String winnerVarianceKey = new ABTestingRepository(activity).getABStringVariable("proposalDropoffETA");
        List<DoEtaText> doEtaList = proposalItem.getDoEtaInfo() != null ? proposalItem.getDoEtaInfo().getDoEtaTexts() : null;
        String shortDoEtaText = null;
        if (!TextUtils.isEmpty(winnerVarianceKey) && doEtaList != null && !doEtaList.isEmpty()) {
            // The loop has no break, so if several entries share the name, the text of the last
            // one wins.
            for (DoEtaText doEta : doEtaList) {
                if (doEta.getName().equals(winnerVarianceKey)) {
                    shortDoEtaText = doEta.getText();
                }
            }
        }
        // When there is no cost string, a short drop-off ETA shrinks the price text and switches
        // it to the medium typeface.
        if (TextUtils.isEmpty(costText)) {
            if (!TextUtils.isEmpty(shortDoEtaText)) {
                holder.priceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimensionPixelSize(R.dimen.extra_small_text_size));
                Typeface typeface = Typeface.createFromAsset(activity.getAssets(), ViaRiderApplication.getInstance()
                        .getString(R.string.typeface_medium));
                holder.priceText.setTypeface(typeface);
                holder.doEtaText.setVisibility(View.INVISIBLE);
                holder.doEtaText.setText(shortDoEtaText);
            } else {
                holder.priceText.setText(costText);
            }
            if (!TextUtils.isEmpty(tollRoadText)) {
                holder.tollText.setVisibility(View.VISIBLE);
                holder.tollText.setText(tollRoadText);
            } else {
                holder.tollText.setVisibility(View.INVISIBLE);
            }
        } else if (!TextUtils.isEmpty(tollRoadText) && !TextUtils.isEmpty(shortDoEtaText)) {
            holder.doEtaText.setVisibility(View.VISIBLE);
            holder.tollText.setVisibility(View.VISIBLE);
            holder.tollText.setText(tollRoadText);
            holder.doEtaText.setText(shortDoEtaText);
        } else if (!TextUtils.isEmpty(shortDoEtaText)) {
            holder.doEtaText.setVisibility(View.VISIBLE);
            holder.tollText.setVisibility(View.INVISIBLE);
            holder.doEtaText.setText(shortDoEtaText);
        } else if (!TextUtils.isEmpty(tollRoadText)) {
            holder.doEtaText.setVisibility(View.INVISIBLE);
            holder.tollText.setVisibility(View.VISIBLE);
            holder.tollText.setText(tollRoadText);
        } else {
            holder.tollText.setVisibility(View.INVISIBLE);
            holder.doEtaText.setVisibility(View.INVISIBLE);
        }
        // The container's visibility is decided from the texts the two views now hold, not from
        // the visibility just set, so a view left invisible but holding text still keeps the
        // container shown.
        boolean visible = !TextUtils.isEmpty(holder.doEtaText.getText()) || !TextUtils.isEmpty(holder.tollText.getText());
        holder.doEtaTollLayout.setVisibility(visible ? 0 : 8);
    }

    /**
     * Marks every holder in the given list with markSelected and hands the collected list to
     * success; the holders are changed in place, so references to them elsewhere see the new
     * enabled state.
     */
    private Completable applyProposalSelection(List<StatusHolder> initialItems, Function<List<StatusHolder>, CompletableSource> success, Long proposalId) {
        return Observable.fromIterable(initialItems)
                .flatMap((Function<StatusHolder, ObservableSource<StatusHolder>>) statusHolder -> markSelected(statusHolder, proposalId))
                .toList()
                .flatMapCompletable(success);
    }

    @SuppressLint("CheckResult")
    private Observable<StatusHolder> markSelected(StatusHolder statusHolder, Long proposalId) {
        // Only the holder whose proposal id equals proposalId is enabled; holders with a null
        // status, and all holders when proposalId is null, are disabled.
        if (statusHolder.getStatus() != null && statusHolder.getStatus().getProposal().getProposalId().equals(proposalId)) {
            statusHolder.setEnabled(true);
        } else {
            statusHolder.setEnabled(false);
        }
        return Observable.just(statusHolder);
    }

    /**
     * Stores the mode, then diffs the shown rows against the target list (initialItems when
     * expanded, sortedItems when collapsed), dispatches the changes and copies the target into
     * visibleItems.
     */
    public void updateData(boolean isExpanded) {
        expanded = isExpanded;
        // The diff reads visibleItems before the re-clone below, so it compares old rows with new
        // ones.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new ProposalDiffCallback(visibleItems, isExpanded ? initialItems : sortedItems));
        logger.debug2("updateData, expanded = " + isExpanded);
        diffResult.dispatchUpdatesTo(this);
        cloneItems(isExpanded ? initialItems : sortedItems, visibleItems);
        if (isExpanded) {
            // Finds the first enabled holder in initialItems; with none enabled the index stays 0.
            int selectedIndex = 0;
            for (int i = 0; i < initialItems.size(); i++) {
                if (initialItems.get(i).isEnabled()) {
                    selectedIndex = i;
                    break;
                }
            }
            // When expanded with a selection inside the collapsed range, sortedItems goes back to
            // the original order. For example, with collapsedCount 3 and the selection at index 1,
            // collapsing shows initialItems' order.
            if (selectedIndex < collapsedCount) {
                cloneItems(initialItems, sortedItems);
            }
        }
    }

    private void bindProposalType(PricingRideType proposalItem, ProposalViewHolder viewHolder) {

        RideSupplier rideSupplier = proposalItem.getRideSupplier();

        // Wheelchair-accessible proposals always get the WAV icon, whatever the supplier.
        if (proposalItem.isWav()) {
            viewHolder.bindProposalIcon(ProposalType.VIA_WAV_PROPOSAL.getIcon());

        } else {
            switch (rideSupplier) {
                case VIA:
                case FLEX:
                    // For VIA and FLEX the icon is chosen in priority order: airport express,
                    // booking confirmation, low emission, then the plain icon.
                    if (proposalItem.isAirportExpress()) {
                        viewHolder.bindProposalIcon(ProposalType.AIRPORT_EXPRESS_PROPOSAL.getIcon());
                    } else if (proposalItem.getProposal().getRideInfo().getShouldShowBookingConfirmation()) {
                        viewHolder.bindProposalIcon(ProposalType.VIA_SHARED_PROPOSAL.getIcon());
                    } else if (proposalItem.getProposal().isLowEmission()) {
                        viewHolder.bindProposalIcon(ProposalType.EVIA_PROPOSAL.getIcon());
                    } else {
                        viewHolder.bindProposalIcon(ProposalType.VIA_PROPOSAL.getIcon());
                    }
                    break;

                case VIA_EXPRESS:
                    if (proposalItem.isAirportExpress()) {
                        viewHolder.bindProposalIcon(ProposalType.AIRPORT_EXPRESS_PROPOSAL.getIcon());
                    } else {
                        if (proposalItem.getProposal().isNew()) {
                            // A null highway flag is treated as a highway ride.
                            if (proposalItem.getProposal().isHighWay() == null || proposalItem.getProposal().isHighWay()) {
                                viewHolder.bindProposalIcon(ProposalType.VIA_EXPRESS_PROPOSAL_BETA_HWY.getIcon());
                            } else {
                                viewHolder.bindProposalIcon(ProposalType.VIA_EXPRESS_PROPOSAL_BETA.getIcon());
                            }

                        } else {
                            if (proposalItem.getProposal().isHighWay() == null || proposalItem.getProposal().isHighWay()) {
                                viewHolder.bindProposalIcon(ProposalType.VIA_EXPRESS_PROPOSAL_HWY.getIcon());
                            } else {
                                viewHolder.bindProposalIcon(ProposalType.VIA_EXPRESS_PROPOSAL.getIcon());
                            }
                        }
                    }
                    break;

                case VIA_PRIVATE:
                    if (proposalItem.getProposal().isNew()) {
                        viewHolder.bindProposalIcon(ProposalType.VIA_PRIVATE_PROPOSAL_BETA.getIcon());
                    } else {
                        viewHolder.bindProposalIcon(ProposalType.VIA_PRIVATE_PROPOSAL.getIcon());
                    }
                    break;

                case SHARED_TAXI:
                    if (proposalItem.getProposal().isSharedTaxiBeta()) {
                        viewHolder.bindProposalIcon(ProposalType.SHARED_TAXI_PROPOSAL_BETA.getIcon());
                    } else {
                        viewHolder.bindProposalIcon(ProposalType.SHARED_TAXI_PROPOSAL.getIcon());
                    }
                    break;

                case PUBLIC_TRANSPORT:
                    viewHolder.bindProposalIcon(ProposalType.PUBLIC_TRANSPORT_PROPOSAL.getIcon());
                    break;

                // Any other supplier leaves the icon as it was.
                default:
                    break;
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // The base implementation calls the two-argument onBindViewHolder, so every partial update
        // still does a full bind before the payload is applied.
        super.onBindViewHolder(holder, position, payloads);
        final ProposalViewHolder proposalViewHolder = (ProposalViewHolder) holder;
        if (!payloads.isEmpty()) {

            // Only the first payload is read, and it is cast to a Bundle.
            Bundle bundle = (Bundle) payloads.get(0);

            for (String key : bundle.keySet()) {
                if (key.equals("key_selected")) {
                    logger.debug2("onBindViewHolder, update2 = " + position + ", " + bundle.getBoolean("key_selected"));

                    // A change of the "key_selected" value fades the row from HALF_FRACTION to
                    // MAX_FRACTION alpha over 150 ms, then applies the new selected state.
                    ObjectAnimator animator = ObjectAnimator.ofFloat(
                            proposalViewHolder.clickableArea,
                            "alpha",
                            HALF_FRACTION,
                            MAX_FRACTION);

                    animator.setDuration(150);
                    animator.start();

                    proposalViewHolder.clickableArea.setSelected(bundle.getBoolean("key_selected"));

                }
            }
        }
    }

    /**
     * Lets the owner re-enable taps after a booking turned them off.
     */
    public void setClickEnabled(boolean clickEnabled) {
        this.clickEnabled = clickEnabled;
    }

    /**
     * Both callbacks receive the click-time adapter position, which indexes visibleItems.
     */
    public interface ProposalListener {
        void onProposalSelected(PricingRideType proposal, final int position);

        void onProposalBooked(PricingRideType proposal, final int position);
    }

    public static class ProposalViewHolder extends RecyclerView.ViewHolder {

        final RelativeLayout clickableArea;
        final ImageView proposalIcon;
        final LottieAnimationView proposalIconAnimation;
        final CustomTextView proposalTypeText;
        final CustomTextView etaText;
        final CustomTextView priceText;
        final ImageView arrowIcon;
        final AppCompatImageView qrMarker;
        final CustomTextView tollText;
        final CustomTextView doEtaText;
        final RelativeLayout doEtaTollLayout;
        final RelativeLayout contentLayout;

        public ProposalViewHolder(@NonNull View itemView) {
            super(itemView);
            // Holders are marked not recyclable, so RecyclerView does not reuse them for other
            // positions.
            setIsRecyclable(false);

            clickableArea = itemView.findViewById(R.id.llClickableArea);
            proposalIconAnimation = itemView.findViewById(R.id.lottieProposalIcon);
            proposalIcon = itemView.findViewById(R.id.ivProposalIcon);
            proposalTypeText = itemView.findViewById(R.id.tvProposalType);
            etaText = itemView.findViewById(R.id.tvEtaTime);
            priceText = itemView.findViewById(R.id.tvPrice);
            tollText = itemView.findViewById(R.id.tvToll);
            arrowIcon = itemView.findViewById(R.id.ivArrow);
            doEtaText = itemView.findViewById(R.id.tvDoEta);
            contentLayout = itemView.findViewById(R.id.rlContent);
            qrMarker = itemView.findViewById(R.id.ivQrProposalMarker);
            doEtaTollLayout = itemView.findViewById(R.id.rlDoEtaAndToll);
        }

        @SuppressLint("RestrictedApi")
        void bindProposalIcon(ProposalIcon proposalIcon) {
            // Exactly one of the static image and the animation ends up visible; an icon of any
            // other type hides both.
            boolean isDrawable = false;
            boolean isLottie = false;

            if (proposalIcon instanceof DrawableResIcon) {
                this.proposalIcon.setImageResource(((DrawableResIcon) proposalIcon).getIconRes());
                isDrawable = true;

            } else if (proposalIcon instanceof LottieProposalIcon) {
                final LottieProposalIcon lottieProposalIcon = (LottieProposalIcon) proposalIcon;

                // A Lottie icon without an asset falls back to its static image.
                if (lottieProposalIcon.hasAsset()) {
                    proposalIconAnimation.setAnimation(lottieProposalIcon.getFileName());
                    proposalIconAnimation.playAnimation();
                    isLottie = true;

                } else {
                    this.proposalIcon.setImageResource(lottieProposalIcon.getImageRes());
                    isDrawable = true;
                }
            }

            this.proposalIcon.setVisibility(isDrawable ? View.VISIBLE : View.GONE);
            this.proposalIconAnimation.setVisibility(isLottie ? View.VISIBLE : View.GONE);
        }
    }
}
