/*
 * Lists recurring-series options as cards that allow a single selection, kept by option type in
 * selectedType. RepeatOptionClickListener shares this field and the listener field with the
 * adapter. Each bind sets the card's spacing, shows or hides the title and subtitle, and replaces
 * the weekday placeholder in the subtitle using the start date.
 */
package via.rider.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Date;
import java.util.List;

import tours.tpmr.R;

import via.rider.ViaRiderApplication;
import via.rider.components.CustomTextView;
import via.rider.frontend.prescheduled.RecurringSeriesOption;
import via.rider.frontend.prescheduled.RecurringSeriesType;
import via.rider.util.RideDateUtils;
import via.rider.util.ViaLogger;

public class RepeatScheduleAdapter extends RecyclerView.Adapter<RepeatScheduleAdapter.RepeatOptionViewHolder> {
    static final ViaLogger log = ViaLogger.create(RepeatScheduleAdapter.class);
    /**
     * Package-private so the click listener can call it; it may be null.
     */
    RepeatOptionListener listener;
    private List<RecurringSeriesOption> options;
    /**
     * Selection is by type, so every option with a matching type shows as selected, and a null
     * value selects none.
     */
    RecurringSeriesType selectedType;
    /**
     * When null, subtitles keep their placeholder text unchanged.
     */
    private Date startDate;

    public static class RepeatOptionViewHolder extends RecyclerView.ViewHolder {
        CardView card;
        private CustomTextView subtitle;
        private CustomTextView title;

        public RepeatOptionViewHolder(View itemView) {
            super(itemView);
            // The holder is kept out of the recycle pool, so the layout params and listener set on
            // bind stay with one position.
            setIsRecyclable(false);
            this.card = (CardView) itemView.findViewById(R.id.cvRepeatOption);
            this.title = (CustomTextView) itemView.findViewById(R.id.tvRepeatHeader);
            this.subtitle = (CustomTextView) itemView.findViewById(R.id.tvRepeatExplanation);
        }
    }

    public interface RepeatOptionListener {
        void onOptionSelected(RecurringSeriesOption recurringSeriesOption);
    }

    public RepeatScheduleAdapter(List<RecurringSeriesOption> opts, RepeatOptionListener listener, RecurringSeriesType selectedType, Date referenceDate) {
        // The list is stored as given, without a copy.
        setOptions(opts, listener);
        this.selectedType = selectedType;
        this.startDate = referenceDate;
    }

    private RecurringSeriesOption getItem(int position) {
        return this.options == null ? null : this.options.get(position);
    }

    @Override
    public int getItemCount() {
        return this.options == null ? 0 : this.options.size();
    }

    @NonNull
    @Override
    public RepeatOptionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RepeatOptionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.schedule_repeat_option_bg, parent, false));
    }

    private void setOptions(List<RecurringSeriesOption> options, RepeatOptionListener listener) {
        this.options = options;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RepeatOptionViewHolder holder, int position) {
        RecurringSeriesOption opt = getItem(position);
        if (opt != null) {
            // Every card but the first gets a top margin for spacing.
            // A fresh params object for each card: -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -2);
            if (position != 0) {
                // The margin dimension is read from application resources on every bind of a card
                // after the first.
                layoutParams.setMargins(0, ViaRiderApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.scheduler_repeat_option_top_margin), 0, 0);
            } else {
                layoutParams.setMargins(0, 0, 0, 0);
            }
            holder.card.setLayoutParams(layoutParams);
            // A null or empty title hides the view instead of showing blank text.
            if (!TextUtils.isEmpty(opt.getTitle())) {
                holder.title.setText(opt.getTitle());
                holder.title.setVisibility(View.VISIBLE);
            } else {
                holder.title.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(opt.getSubTitle())) {
                // String.replace swaps every occurrence of the placeholder, so "Every
                // {dayOfTheWeek}" becomes "Every " followed by the name that formatWeekdayName
                // gives for the start date.
                holder.subtitle.setText(this.startDate == null ? opt.getSubTitle() : opt.getSubTitle().replace("{dayOfTheWeek}", RideDateUtils.formatWeekdayName(this.startDate)));
                holder.subtitle.setVisibility(View.VISIBLE);
            } else {
                holder.subtitle.setVisibility(View.GONE);
            }
            // The selected state comes from selectedType, so it follows the last click once the
            // adapter rebinds.
            holder.card.setSelected(isSelected(opt));
            holder.card.setOnClickListener(new RepeatOptionClickListener(this, opt, holder));
        }
    }

    /**
     * A null selectedType means no option is selected; otherwise the type is compared with equals.
     */
    final boolean isSelected(RecurringSeriesOption option) {
        return this.selectedType != null && this.selectedType.equals(option.getType());
    }
}
