/*
 * Shows rate labels as toggleable items and works in two modes: all labels, or only those marked
 * selected. The selected state lives on the RateLabel objects themselves. selectedLabels is a
 * derived list that is rebuilt by refreshSelection and read in selected-only mode. Clicks go
 * through RateLabelClickListener, which flips a label with updateSelection.
 */
package via.rider.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;

import tours.tpmr.R;

import via.rider.components.CustomTextView;
import via.rider.frontend.entity.ride.RateLabel;
import via.rider.frontend.entity.ride.RideSupplier;
import via.rider.util.ViaLogger;

public class RateLabelAdapter extends RecyclerView.Adapter<RateLabelAdapter.RateLabelViewHolder> {
    static final ViaLogger log = ViaLogger.create(RateLabelAdapter.class);
    private List<RateLabel> rateLabels = new ArrayList<>();
    /**
     * Only rebuilt by refreshSelection and cleared by setLabels, so it can lag behind clicks until
     * the next refresh.
     */
    private List<RateLabel> selectedLabels = new ArrayList<>();
    private RideSupplier rateType;
    /**
     * Package-private so RateLabelClickListener can ignore clicks while only selected labels are
     * shown.
     */
    boolean showSelectedOnly = false;

    public static class RateLabelViewHolder extends RecyclerView.ViewHolder {
        TextView label;

        public RateLabelViewHolder(View itemView) {
            super(itemView);
            this.label = (CustomTextView) itemView.findViewById(R.id.tvRateLabelName);
        }
    }

    public RateLabelAdapter(RideSupplier type) {
        this.rateType = type;
    }

    /**
     * Keeps the order of rateLabels and returns the adapter's own list rather than a copy.
     */
    private List<RateLabel> refreshSelection() {
        this.selectedLabels.clear();
        if (this.rateLabels != null && !this.rateLabels.isEmpty()) {
            for (RateLabel lbl : this.rateLabels) {
                if (lbl.isSelected()) {
                    this.selectedLabels.add(lbl);
                }
            }
        }
        return this.selectedLabels;
    }

    private RateLabel getItem(int position) {
        if (this.showSelectedOnly) {
            return this.selectedLabels != null ? this.selectedLabels.get(position) : null;
        } else {
            return this.rateLabels != null ? this.rateLabels.get(position) : null;
        }
    }

    /**
     * The list is recomputed first, so it reflects every click made since the last refresh.
     */
    public List<RateLabel> getSelectedLabels() {
        return refreshSelection();
    }

    @Override
    public int getItemCount() {
        if (this.showSelectedOnly) {
            return this.selectedLabels != null ? this.selectedLabels.size() : 0;
        } else {
            return this.rateLabels != null ? this.rateLabels.size() : 0;
        }
    }

    @NonNull
    @Override
    public RateLabelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RateLabelViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rate_label_item, parent, false));
    }

    public void setLabels(List<RateLabel> lbls) {
        // A null or empty input keeps the old labels and their selected flags but still empties
        // selectedLabels. A non-empty input has each incoming label reset to unselected, which
        // changes the caller's objects.
        if (!(lbls == null || lbls.isEmpty())) {
            this.rateLabels.clear();
            for (RateLabel lbl : lbls) {
                lbl.setSelected(false);
                this.rateLabels.add(lbl);
            }
        }
        this.selectedLabels.clear();
        notifyDataSetChanged();
    }

    public void setShowSelectedOnly(boolean flag) {
        this.showSelectedOnly = flag;
        refreshSelection();
        notifyDataSetChanged();
    }

    protected int getBackgroundResource(RideSupplier rateType) {
        // The SHARED_TAXI supplier gets its own item background; every other supplier shares one.
        return rateType.equals(RideSupplier.SHARED_TAXI) ? R.drawable.rate_item_bg_st : R.drawable.rate_item_bg;
    }

    @Override
    public void onBindViewHolder(@NonNull RateLabelViewHolder holder, int position) {
        log.debug2("RATE LABEL: onBindViewHolder() on position = " + position);
        RateLabel lbl = getItem(position);
        if (lbl != null) {
            holder.label.setBackgroundResource(getBackgroundResource(this.rateType));
            holder.label.setText(lbl.getText());
            // The view's selected state mirrors the label, so a rebind shows the stored selection.
            holder.label.setSelected(lbl.isSelected());
            holder.label.setOnClickListener(new RateLabelClickListener(this, holder, lbl));
        }
    }

    /**
     * Matches labels by id with Objects.equals, so every label with that id is updated, and labels
     * whose ids are both null also match each other. selectedLabels is not touched here.
     */
    final void updateSelection(RateLabel lbl, boolean selected) {
        if (this.rateLabels != null && !this.rateLabels.isEmpty()) {
            ListIterator<RateLabel> itr = this.rateLabels.listIterator();
            while (itr.hasNext()) {
                RateLabel label = itr.next();
                if (Objects.equals(label.getId(), lbl.getId())) {
                    label.setSelected(selected);
                }
                itr.set(label);
            }
        }
    }
}
