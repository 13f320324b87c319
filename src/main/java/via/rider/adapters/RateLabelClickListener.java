/*
 * Click handler for one rate label that toggles both the view and the stored labels with the same
 * id, so the two stay in step without a rebind.
 */
package via.rider.adapters;

import android.view.View;

import via.rider.frontend.entity.ride.RateLabel;

class RateLabelClickListener implements View.OnClickListener {
    final RateLabel rateLabel;
    final RateLabelAdapter.RateLabelViewHolder holder;
    final RateLabelAdapter outer;

    RateLabelClickListener(RateLabelAdapter outer, RateLabelAdapter.RateLabelViewHolder holder, RateLabel rateLabel) {
        this.outer = outer;
        this.holder = holder;
        this.rateLabel = rateLabel;
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored in selected-only mode. The view's state is flipped first, and that
        // new value is then copied to the stored labels.
        if (!this.outer.showSelectedOnly) {
            this.holder.label.setSelected(!this.holder.label.isSelected());
            this.outer.updateSelection(this.rateLabel, this.holder.label.isSelected());
            RateLabelAdapter.log
                    .debug2("RATE LABEL: selected: " + this.holder.label.isSelected() + " " + this.rateLabel);
        }
    }
}
