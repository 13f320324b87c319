/*
 * Click handler for one repeat-schedule card: it moves the adapter's selection to the clicked
 * option's type and reports the option to the listener.
 */
package via.rider.adapters;

import android.view.View;

import via.rider.frontend.prescheduled.RecurringSeriesOption;

class RepeatOptionClickListener implements View.OnClickListener {
    final RecurringSeriesOption option;
    final RepeatScheduleAdapter.RepeatOptionViewHolder holder;
    final RepeatScheduleAdapter adapter;

    RepeatOptionClickListener(RepeatScheduleAdapter adapter, RecurringSeriesOption option, RepeatScheduleAdapter.RepeatOptionViewHolder holder) {
        this.adapter = adapter;
        this.option = option;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        RepeatScheduleAdapter.log.debug2("Repeat schedule: option click : " + this.option);
        // Only a change of type rebinds. The clicked card is cleared first, and the full rebind
        // then marks it selected again through isSelected from the new selectedType.
        if (!this.adapter.isSelected(this.option)) {
            this.adapter.selectedType = this.option.getType();
            this.holder.card.setSelected(false);
            this.adapter.notifyDataSetChanged();
        }
        // The listener is told on every click, including clicks on an option that is already
        // selected.
        if (this.adapter.listener != null) {
            this.adapter.listener.onOptionSelected(this.option);
        }
    }
}
