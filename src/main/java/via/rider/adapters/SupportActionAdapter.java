/*
 * Shows support actions in a RecyclerView, each row with a title, an icon resolved from the
 * action's icon id and an optional emoji. Rows are inflated in onCreateViewHolder and filled in
 * onBindViewHolder, and a null action list gives an empty list. A tap on a row goes to a
 * SupportOptionClickListener built from this adapter and the bound action; the package-visible
 * listener field holds the callback passed in.
 */
package via.rider.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import tours.tpmr.R;

import via.rider.components.CustomTextView;
import via.rider.frontend.entity.support.action.SupportAction;
import via.rider.address.view.NullableCallback;

public class SupportActionAdapter extends
        RecyclerView.Adapter<SupportActionAdapter.SupportActionViewHolder> {

    /**
     * Kept as given; getItemCount and getItem both treat null as having no items.
     */
    private List<SupportAction> actions;
    NullableCallback<SupportAction> listener;

    public SupportActionAdapter(List<SupportAction> actions,
                                NullableCallback<SupportAction> listener) {
        this.actions = actions;
        this.listener = listener;
    }

    /**
     * Returns null for a null list, which onBindViewHolder then skips.
     */
    private SupportAction getItem(int position) {
        return actions != null ? actions.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return actions != null ? actions.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull SupportActionViewHolder holder, int position) {
        final SupportAction item = getItem(position);

        // A null entry leaves the row's views as they were.
        if (item == null) return;

        holder.titleView.setText(item.getItemTitle());
        holder.iconView.setImageResource(item.getActionIconId().getIconResId());

        // The emoji view is shown only for non-empty text; both visibilities are set because
        // holders are recycled between rows.
        if (!TextUtils.isEmpty(item.getEmojiIcon())) {
            holder.emojiView.setText(item.getEmojiIcon());
            holder.emojiView.setVisibility(View.VISIBLE);
        } else {
            holder.emojiView.setVisibility(View.GONE);
        }

        // A new listener per bind makes a recycled row report the action it now shows.
        holder.itemView.setOnClickListener(new SupportOptionClickListener(this, item));
    }

    @NonNull
    @Override
    public SupportActionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.trip_support_action_list_item, parent, false);
        return new SupportActionViewHolder(view);
    }

    /**
     * Caches the title, emoji and icon views, looked up once per inflated row.
     */
    public static class SupportActionViewHolder extends RecyclerView.ViewHolder {

        private CustomTextView titleView;
        private CustomTextView emojiView;
        private ImageView iconView;

        public SupportActionViewHolder(View itemView) {
            super(itemView);
            emojiView = itemView.findViewById(R.id.tvSupportActionItemEmoji);
            titleView = itemView.findViewById(R.id.tvSupportActionItemTitle);
            iconView = itemView.findViewById(R.id.ivSupportActionItemLogo);
        }
    }
}
